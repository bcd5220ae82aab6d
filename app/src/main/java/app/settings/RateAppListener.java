/*
 * Opens the app rating flow through IntentRouter when its preference is tapped, then reports the
 * click handled.
 */
package app.settings;

import android.preference.Preference;

import app.util.IntentRouter;

public final class RateAppListener implements Preference.OnPreferenceClickListener {
    public final MainSettingsFragment fragment;

    public RateAppListener(MainSettingsFragment mainSettingsFragment) {
        this.fragment = mainSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        IntentRouter.openRateApp(this.fragment.getActivity());
        return true;
    }
}
