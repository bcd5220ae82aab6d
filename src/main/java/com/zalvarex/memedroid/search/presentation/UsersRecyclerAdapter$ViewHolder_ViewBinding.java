package com.zalvarex.memedroid.search.presentation;

import support.binding.ViewUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalvarex.memedroidpro.R;

/**
 * Binds the username and avatar views of a row_search_user row. The avatar id keeps its
 * row_search_recent_user name, and the row layout must contain it under that id.
 */
public class UsersRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {

    @UiThread
    public UsersRecyclerAdapter$ViewHolder_ViewBinding(UsersRecyclerAdapter.ViewHolder target, View view) {
        target.labelUsername = ViewUtils.findViewAsType(view, R.id.row_search_username_label_username, "field 'labelUsername'", TextView.class);
        target.imageAvatar = ViewUtils.findViewAsType(view, R.id.row_search_recent_user_image_avatar, "field 'imageAvatar'", ImageView.class);
    }
}
