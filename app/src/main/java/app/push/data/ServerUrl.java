/*
 * Holds the base address that HttpPushServer puts in front of each push endpoint path.
 */
package app.push.data;

import androidx.annotation.VisibleForTesting;

public class ServerUrl {
    public final String baseUrl;

    @VisibleForTesting
    public ServerUrl() { baseUrl = ""; }

    public ServerUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
