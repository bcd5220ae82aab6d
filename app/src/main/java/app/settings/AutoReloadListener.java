/*
 * Opens the auto-reload settings screen when its preference is tapped.
 */
package app.settings;

import android.preference.Preference;

public final class AutoReloadListener implements Preference.OnPreferenceClickListener {
    public final MainSettingsFragment fragment;

    public AutoReloadListener(MainSettingsFragment mainSettingsFragment) {
        this.fragment = mainSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MainSettingsFragment fragment = this.fragment;
        // Replacing the activity's content area and adding the transaction to the back stack lets
        // Back return to the main settings list.
        fragment.getFragmentManager().beginTransaction().replace(android.R.id.content, new AutoReloadFragment(), "fasfas").addToBackStack("UIn()j8J7gjhSD_").commit();
        // Returning true marks the click as handled.
        return true;
    }
}
