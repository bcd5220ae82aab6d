/*
 * Trampoline launched with notification extras. For group 1 it keeps the newest timestamp in
 * default shared preferences. If the intent names a target component, it re-sends the same intent
 * to that component. It then finishes straight away.
 */
package com.pelrano.memedroid.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import app.util.ListUtils;

public class NotificationRedirectActivity extends Activity {

    public static final int DEFAULT_NOTIFICATION_GROUP = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(-65536);
        this.setContentView(view);
        // Skipped on recreation, so the preference write and the redirect happen once per launch,
        // while finish below still runs.
        if (savedInstanceState == null) {
            Intent intent = this.getIntent();
            int notificationGroup = intent.getIntExtra("com.pelrano.memedroid.services.NOTIFICATION_GROUP",
                    DEFAULT_NOTIFICATION_GROUP);
            long timestamp = intent.getLongExtra("com.pelrano.memedroid.services.TIMESTAMP", 0L);
            if (notificationGroup == 1) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                // Keeps only the largest value. With 500 stored, 400 leaves it unchanged and 700
                // replaces it. A missing timestamp reads as 0 and is never stored over the default
                // 0.
                if (timestamp > defaultSharedPreferences.getLong("lno_uaZAi2JWvrixVe_2", 0L)) {
                    ListUtils.storeLong(defaultSharedPreferences, "lno_uaZAi2JWvrixVe_2", timestamp);
                }
            }

            if (intent.hasExtra("com.pelrano.memedroid.services.COMPONENT")) {
                ComponentName componentName = intent.getParcelableExtra("com.pelrano.memedroid.services.COMPONENT");
                // The incoming intent is reused, so all its extras travel on to the target
                // component.
                intent.setComponent(componentName);

                this.startActivity(intent);
            }
        }

        // Runs on every path, including recreation and intents with no target component.
        this.finish();
    }
}
