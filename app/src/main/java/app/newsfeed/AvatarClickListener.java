/*
 * Click listener for a comment entry's thumbnail. It passes the entry id and the holder's
 * thumbnail ImageView to the callback's onThumbnailClick.
 */
package app.newsfeed;

import android.view.View;
import android.widget.ImageView;

import app.feed.model.CommentEntry;

public class AvatarClickListener implements View.OnClickListener {
    public final ThumbnailClickListener2 callback;
    public final CommentEntry item;
    public final NewsViewHolder holder;

    public AvatarClickListener(CommentNotificationRenderer commentNotificationRenderer, ThumbnailClickListener2 callback, CommentEntry item, NewsViewHolder holder) {
        this.callback = callback;
        this.item = item;
        this.holder = holder;
    }

    /**
     * The callback must be a NewsFeedFragment.ItemCallbacks, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onClick(View v) {
        long id = item.id;
        ImageView thumbnail = holder.thumbnail;
        ((NewsFeedFragment.ItemCallbacks) callback).onThumbnailClick(id, thumbnail);
    }
}
