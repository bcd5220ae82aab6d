/*
 * Passes clicks on an AnimatedPanel item to the fragment registered under a fixed tag, if that
 * fragment is also an ItemClickListener; otherwise the click is dropped.
 */
package app.ui.handlers;

import androidx.fragment.app.Fragment;

import ui.panel.AnimatedPanel;

import com.pelrano.memedroid.UserProfileActivity;

public final class ProfileTabCallback implements AnimatedPanel.ItemClickListener {

    public final UserProfileActivity activity;

    public ProfileTabCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        // A missing fragment gives null, which fails the instanceof check, so no call is made.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("Lok)k8j/hgXCVnD32");
        if (fragment instanceof AnimatedPanel.ItemClickListener) {
            ((AnimatedPanel.ItemClickListener) fragment).onItemClick(position);
        }
    }
}
