/*
 * Holds an int count kept in shared preferences: the constructor reads it under one key,
 * defaulting to 0, and saveTask clears the pending flag and writes the current count back under
 * that same key.
 */
package app.conversion;

import android.content.SharedPreferences;
import android.os.Handler;

import b.f.m.analytics.FirebaseLogger;

public class ConversionCounter {
    public final SharedPreferences prefs;
    public final Handler handler;
    public final FirebaseLogger logger;
    public boolean pending;
    public int count;

    public final Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            pending = false;
            // apply() writes asynchronously, so run() returns before the value reaches disk.
            prefs.edit().putInt("fb_conv_mmviw", count).apply();
        }
    };

    public ConversionCounter(SharedPreferences prefs, Handler handler, FirebaseLogger logger) {
        this.prefs = prefs;
        this.handler = handler;
        this.logger = logger;

        count = prefs.getInt("fb_conv_mmviw", 0);
    }
}
