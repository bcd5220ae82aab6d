package app.context;

import android.content.Context;

/**
 * The holder that session-aware controllers build on: the application context under both names
 * its subclasses read, {@code context} and {@code appContext}.
 */
public class AppContextHolder extends app.dialog.AppContextHolder {

    public final Context context;

    public AppContextHolder(Context context) {
        super(context);
        this.context = this.appContext;
    }
}
