/*
 * Animated options panel for a user profile. It binds the report and ignore views to item numbers
 * 1 and 2. These numbers overlap with AccountMenu, so their meaning depends on which panel sent
 * them.
 */
package app.account.menu;

import android.view.View;

import ui.panel.AnimatedPanel;
import com.zalvarex.memedroidpro.R;

public class UserProfileMenu extends AnimatedPanel {
    public UserProfileMenu(View root, View panel, ItemClickListener listener) {
        super(root, panel, listener);
    }

    @Override
    public void initContent(View container) {
        bindButton(R.id.optionsmenu_userprofile_report, 1);
        bindButton(R.id.optionsmenu_userprofile_ignore, 2);
    }
}
