/*
 * Shows the privacy policy in a web dialog built by MainSettingsFragment.createWebDialog when its
 * preference is tapped.
 */
package app.settings;

import android.preference.Preference;

import com.zalvarex.memedroidpro.R;

public final class PrivacyPolicyListener implements Preference.OnPreferenceClickListener {
    public final MainSettingsFragment fragment;

    public PrivacyPolicyListener(MainSettingsFragment mainSettingsFragment) {
        this.fragment = mainSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MainSettingsFragment fragment = this.fragment;
        // createWebDialog only builds the dialog, so show() is needed here.
        fragment.createWebDialog(R.string.privacy_policy, "https://www.site.example/privacy-app.html").show();
        return true;
    }
}
