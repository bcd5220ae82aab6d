/*
 * Keeps the application context in one lazily created, process-wide holder.
 */
package app.dialog;

import android.content.Context;

import app.template.defaults.TextContext;

public class AppContextHolder extends TextContext {

    public final Context appContext;

    /**
     * Only the application context is kept, so an Activity passed in is not referenced by the
     * holder.
     */
    public AppContextHolder(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * One holder per process, made on first use from the given context's application context.
     */
    public static AppContextHolder getInstance(Context context) {
        if (InstanceHolder.instance == null) {
            synchronized (InstanceHolder.lock) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new AppContextHolder(context);
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * The lock guards creation in getInstance; the second null check under it stops two threads
     * that both saw null from making two holders.
     */
    public static class InstanceHolder {
        public static Object lock = new Object();
        public static AppContextHolder instance;
    }
}
