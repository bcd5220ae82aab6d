/*
 * Maps numeric request codes back to drawer destinations so that a login-gated navigation request
 * can finish by calling MenuNavigator.openScreen.
 */
package app.drawer;

import android.app.Activity;
import android.os.Bundle;

import app.ui.listing.ActivityLoginAction;

public class MenuCommandHandler extends ActivityLoginAction {

    public final MenuNavigator navigator;

    public MenuCommandHandler(MenuNavigator navigator, Activity activity) {
        super(activity);
        this.navigator = navigator;
    }

    @Override
    public boolean performAction(int requestCode, Bundle args) {
        MenuNavigator nav = navigator;
        // Each code must match the one MenuNavigator.navigate passes to runIfLoggedIn for the same
        // destination, for example 4 for OFFLINE_STORE. Any other code opens nothing and returns
        // false.
        switch (requestCode) {
            default: return false;
            case 1: nav.openScreen(DrawerDestination.MY_ACCOUNT); return true;
            case 3: nav.openScreen(DrawerDestination.FAVORITES); return true;
            case 4: nav.openScreen(DrawerDestination.OFFLINE_STORE); return true;
            case 5: nav.openScreen(DrawerDestination.UPLOAD_ZONE); return true;
            case 7: nav.openScreen(DrawerDestination.CHAT); return true;
            case 2: nav.openScreen(DrawerDestination.MODERATION); return true;
            case 6: nav.openScreen(DrawerDestination.MY_SUBSCRIPTIONS); return true;
        }
    }

}
