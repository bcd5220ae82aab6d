/*
 * Forwards each connection-state change reported through StateClient to the app drawer, which
 * updates its chat entry using the flag as given.
 */
package app.emoticon.listeners;

import app.chat.callback.StateClient;

import com.pelrano.memedroid.views.widgets.AppDrawerView;

public final class AppDrawerStateListener implements StateClient.StateListener {
    public final AppDrawerView drawerView;

    public AppDrawerStateListener(final AppDrawerView drawerView) {
        this.drawerView = drawerView;
    }

    @Override
    public final void onStateChanged(boolean connected) {
        AppDrawerView appDrawerView = this.drawerView;
        appDrawerView.updateChatItem(connected);
    }
}
