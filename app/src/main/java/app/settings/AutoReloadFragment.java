package app.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.zalvarex.memedroidpro.R;

/**
 * Auto-reload settings read by app.cleanup.CleanupPolicy: "prefs_gar_time" (seconds after which
 * the feeds reload, default 10800) and "pref_gar_promptggle" (ask before reloading, default on).
 */
public class AutoReloadFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_autoreload);
    }
}
