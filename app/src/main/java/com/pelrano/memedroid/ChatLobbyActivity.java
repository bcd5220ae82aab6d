/*
 * Drawer screen for choosing a chat room. It hosts a ChatRoomsFragment, marks CHAT as the current
 * drawer destination and sets the room-selection title after the base onCreate.
 */
package com.pelrano.memedroid;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.chat.rooms.view.ChatRoomsFragment;
import app.drawer.DrawerDestination;
import app.base.DrawerActivity;

import com.zalvarex.memedroidpro.R;

public class ChatLobbyActivity extends DrawerActivity {

    @Override
    public Fragment createInitialFragment() {
        return new ChatRoomsFragment();
    }

    @Override
    public DrawerDestination getInitialDrawerItem() {
        return DrawerDestination.CHAT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.chat_room_selection_tab_title);
    }
}
