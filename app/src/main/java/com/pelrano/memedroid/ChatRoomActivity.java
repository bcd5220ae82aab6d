/*
 * Hosts a single chat room. The room's name and id come from intent extras and are copied into the
 * ChatRoomFragment's arguments under the fragment's own keys.
 */
package com.pelrano.memedroid;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.chatroom.ChatRoomFragment;
import app.util.ListUtils;
import app.base.ContentActivity;

public class ChatRoomActivity extends ContentActivity {

    public static final int DEFAULT_ID = 0;

    @Override
    public Fragment createInitialFragment() {
        String chatRoomName = getIntent().getStringExtra("w6eHbAy4eQBCEYknAIwm");
        // If the id extra is missing, the id is DEFAULT_ID, 0.
        long chatRoomId = getIntent().getLongExtra("xgM3z6lsP7d89AFYarRL", DEFAULT_ID);
        Fragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rxzkXypSswvqlXsQ6kC5", chatRoomName);
        bundle.putLong("eaFmRRI1IyhazGl92Dk4", chatRoomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is built from the same room-name extra that createInitialFragment passes to
        // the fragment, and then the toolbar is hidden.
        setTitle(ListUtils.newBuilder("  ").append(getIntent().getStringExtra("w6eHbAy4eQBCEYknAIwm")).toString());
        getToolbar().setVisibility(View.GONE);
    }
}
