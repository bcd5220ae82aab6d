/*
 * Pairs an app id string with the application context taken from the given context.
 */
package app.ads.sdk;

import android.content.Context;

public class SdkConfig {

    public final Context context;
    public final String appId;

    public SdkConfig(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

}
