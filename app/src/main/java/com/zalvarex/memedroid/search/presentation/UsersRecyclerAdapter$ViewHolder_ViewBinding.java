/*
 * Binds and unbinds the two views of a UsersRecyclerAdapter row. The constructor finds the
 * username label and avatar by id and fails if either is missing or of the wrong type. unbind
 * clears both fields.
 */
package com.zalvarex.memedroid.search.presentation;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zalvarex.memedroidpro.R;

public class UsersRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {

    private UsersRecyclerAdapter.ViewHolder target;

    @UiThread
    public UsersRecyclerAdapter$ViewHolder_ViewBinding(UsersRecyclerAdapter.ViewHolder target, View view) {
        this.target = target;
        // The quoted field name is only used in the error message when the view cannot be found.
        target.labelUsername = Utils.findRequiredViewAsType(view, R.id.row_search_username_label_username, "field 'labelUsername'", TextView.class);
        target.imageAvatar = Utils.findRequiredViewAsType(view, R.id.row_search_recent_user_image_avatar, "field 'imageAvatar'", ImageView.class);
    }

    @Override
    public void unbind() {
        UsersRecyclerAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.labelUsername = null;
        target.imageAvatar = null;
    }
}
