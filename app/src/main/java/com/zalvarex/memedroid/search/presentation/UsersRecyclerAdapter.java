/*
 * Lists users from the users list, inflating one row_search_user row per item. Each bind shows the
 * username, starts an avatar load for the row's avatarName through the image loader, and attaches
 * a new UserClickListener that is given this adapter and that row's item. The fragment supplies
 * the image loader in the constructor and sets the listener in onCreateView.
 */
package com.zalvarex.memedroid.search.presentation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ListUtils;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.PicassoRequest;
import app.search.results.UserItem;
import app.search.suggestions.UserClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

public class UsersRecyclerAdapter extends RecyclerView.Adapter {

    public final AppImageLoader imageLoader;
    /**
     * The list itself is final but its contents are not. Callers add or replace items, and rows
     * change only once the adapter is notified.
     */
    public final List<UserItem> users = new ArrayList<>();
    public UsersRecyclerAdapter.OnUserClickListener listener;

    public UsersRecyclerAdapter(AppImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        UserItem userItem = users.get(position);
        holder.labelUsername.setText(userItem.username);
        // The loader's result is cast to PicassoRequest, so loadAvatar must return that type or
        // binding throws ClassCastException. Loading into the row's ImageView on every bind lets a
        // recycled row show the current user's avatar.
        ImageRequest avatarRequest = imageLoader.loadAvatar(userItem.avatarName);
        ((PicassoRequest) avatarRequest).loadInto(holder.imageAvatar, null);
        // A new listener on every bind ties a recycled row's click to its current item.
        holder.itemView.setOnClickListener(new UserClickListener(this, userItem));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ListUtils.inflate(parent, R.layout.row_search_user, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_search_username_label_username)
        public TextView labelUsername;

        @BindView(R.id.row_search_recent_user_image_avatar)
        public ImageView imageAvatar;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public interface OnUserClickListener {

    }

}
