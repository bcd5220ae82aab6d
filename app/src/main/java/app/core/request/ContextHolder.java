/*
 * Wraps a Context exactly as given, without switching to the application context.
 */
package app.core.request;

import android.content.Context;

public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

}
