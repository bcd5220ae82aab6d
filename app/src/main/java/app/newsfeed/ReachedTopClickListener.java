/*
 * Forwards a tap on a reached-top row's thumbnail to the feed's ThumbnailClickListener2. It passes
 * that item's id and the row holder's thumbnail view, which the callback can use as the shared
 * element for the transition.
 */
package app.newsfeed;

import android.view.View;

import app.feed.model.UserContentItemWithCount;

public class ReachedTopClickListener implements View.OnClickListener {
    public final UserContentItemWithCount item;
    public final NewsViewHolder holder;
    public final ThumbnailClickListener2 callback;

    public ReachedTopClickListener(ReachedTopRenderer renderer, ThumbnailClickListener2 callback, UserContentItemWithCount item, NewsViewHolder holder) {
        this.callback = callback;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        callback.onThumbnailClick(item.id, holder.thumbnail);
    }
}
