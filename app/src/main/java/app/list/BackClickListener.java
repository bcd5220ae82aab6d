/*
 * Click handler that closes the full-size avatar screen by passing the click to the host
 * activity's back-press handling.
 */
package app.list;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public final FullSizeAvatarFragment avatarScreen;

    public BackClickListener(FullSizeAvatarFragment avatarScreen) {
        this.avatarScreen = avatarScreen;
    }

    @Override
    public void onClick(View v) {
        avatarScreen.getLifecycleActivity().onBackPressed();
    }
}
