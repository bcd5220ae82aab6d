/*
 * Opens the language selection screen when its preference is tapped.
 */
package app.settings;

import android.preference.Preference;

public final class LanguagesListener implements Preference.OnPreferenceClickListener {
    public final MainSettingsFragment fragment;

    public LanguagesListener(MainSettingsFragment mainSettingsFragment) {
        this.fragment = mainSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MainSettingsFragment fragment = this.fragment;
        // Replacing the content area and adding to the back stack lets Back return to the main
        // settings list.
        fragment.getFragmentManager().beginTransaction().replace(android.R.id.content, new LanguagesFragment(), "fasfas").addToBackStack("UIn()j8J7gjhSD_").commit();
        return true;
    }
}
