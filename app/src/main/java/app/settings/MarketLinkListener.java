/*
 * Opens the publisher's app list in the store app, falling back to the web store page.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

public final class MarketLinkListener implements Preference.OnPreferenceClickListener {
    public final MainSettingsFragment fragment;

    public MarketLinkListener(MainSettingsFragment mainSettingsFragment) {
        this.fragment = mainSettingsFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        MainSettingsFragment fragment = this.fragment;
        Context activity = fragment.getActivity();
        // Any exception from the store URI, such as no app handling it, moves on to the web URL; a
        // second failure is only logged, and the click is reported handled either way.
        try {
            Uri uri = Uri.parse("market://search?q=pub:ExamplePublisher");
            activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (Exception e) {
            try {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExamplePublisher");
                activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }
}
