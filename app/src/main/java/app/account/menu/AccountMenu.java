/*
 * Animated options panel for the account screen. It binds the ignored users, change password and
 * logout views to item numbers 1, 2 and 3, which the listener must interpret with the same
 * numbering.
 */
package app.account.menu;

import android.view.View;

import ui.panel.AnimatedPanel;
import com.zalvarex.memedroidpro.R;

public class AccountMenu extends AnimatedPanel {
    public AccountMenu(View root, View panel, ItemClickListener listener) {
        super(root, panel, listener);
    }

    @Override
    public void initContent(View container) {
        bindButton(R.id.optionsmenu_ignored_users, 1);
        bindButton(R.id.optionsmenu_change_password, 2);
        bindButton(R.id.optionsmenu_logout, 3);
    }
}
