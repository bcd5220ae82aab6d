/*
 * Starts a share intent carrying a subject and the app's share text when its preference is tapped.
 */
package app.settings;

import android.preference.Preference;

import app.util.IntentRouter;
import app.ui.listing.MemeUtils;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public final class ShareAppListener implements Preference.OnPreferenceClickListener {
    public final MainSettingsFragment fragment;

    public ShareAppListener(MainSettingsFragment mainSettingsFragment) {
        this.fragment = mainSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MainSettingsFragment fragment = this.fragment;
        Objects.requireNonNull(fragment);
        // Any exception, for instance when no app can take the share, is swallowed, and the click
        // still counts as handled.
        try {
            fragment.startActivity(IntentRouter.createShareIntent(fragment.getString(R.string.share_app_subject), MemeUtils.shareAppText(fragment.getActivity())));
        } catch (Exception e) {
        }
        return true;
    }
}
