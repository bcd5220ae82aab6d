/*
 * The constructor asks the given Context for its application context and stores nothing.
 */
package app.share.url;

import android.content.Context;

public class AppContextHolder {

    public AppContextHolder(Context context) {
        context.getApplicationContext();
    }
}
