package app.routing;

import android.content.Context;

/**
 * Starts activities of other apps (share targets) from the application context.
 */
public class ExternalAppLauncher {

    public final Context context;

    public ExternalAppLauncher(Context context) {
        this.context = context.getApplicationContext();
    }
}
