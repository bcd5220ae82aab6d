/*
 * Opens the privacy consent activity when its preference is tapped; the click is always reported
 * handled.
 */
package app.settings;

import android.content.Intent;
import android.preference.Preference;

import com.pelrano.memedroid.PrivacyConsentActivity;

public final class PrivacyConsentListener implements Preference.OnPreferenceClickListener {
    public final MainSettingsFragment fragment;

    public PrivacyConsentListener(MainSettingsFragment mainSettingsFragment) {
        this.fragment = mainSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MainSettingsFragment fragment = this.fragment;
        // The explicit intent targets PrivacyConsentActivity inside this app, so no chooser is
        // involved.
        fragment.startActivity(new Intent(fragment.getActivity(), PrivacyConsentActivity.class));
        return true;
    }
}
