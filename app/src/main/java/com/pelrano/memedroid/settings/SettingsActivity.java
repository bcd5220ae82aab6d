package com.pelrano.memedroid.settings;

import android.os.Bundle;

import app.base.ThemedActivity;
import app.settings.MainSettingsFragment;

/**
 * Settings screen. Hosts MainSettingsFragment in android.R.id.content; its sub-screens
 * (languages, auto reload) replace it there with a back stack entry.
 */
public class SettingsActivity extends ThemedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the platform fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainSettingsFragment(), "settings_main")
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Sub-screens are on the back stack; leave only from the main list.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
