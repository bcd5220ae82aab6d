/*
 * Shows the terms of service in a web dialog built by MainSettingsFragment.createWebDialog.
 */
package app.settings;

import android.preference.Preference;

import com.zalvarex.memedroidpro.R;

public final class TermsOfServiceListener implements Preference.OnPreferenceClickListener {
    public final MainSettingsFragment fragment;

    public TermsOfServiceListener(MainSettingsFragment mainSettingsFragment) {
        this.fragment = mainSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MainSettingsFragment fragment = this.fragment;
        // The dialog is created unshown, so show() is called here; the click is always reported
        // handled.
        fragment.createWebDialog(R.string.terms_of_service, "https://www.site.example/tos-app.html").show();
        return true;
    }
}
