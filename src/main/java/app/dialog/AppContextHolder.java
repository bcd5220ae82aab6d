package app.dialog;

import android.content.Context;

public class AppContextHolder {

    public final Context appContext;

    public AppContextHolder(Context context) {
        // Keeps only the application context, so holding this object never keeps an Activity
        // alive.
        appContext = context.getApplicationContext();
    }

    public static class InstanceHolder {
        public static Object lock = new Object();
        public static AppContextHolder instance;
    }
}
