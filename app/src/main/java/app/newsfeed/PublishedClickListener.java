/*
 * Forwards a tap on a published-item row's thumbnail to the feed's ThumbnailClickListener2. It
 * passes the user content item's id and the row holder's thumbnail view as the shared-element
 * view.
 */
package app.newsfeed;

import android.view.View;

import app.feed.model.UserContentItem;

public class PublishedClickListener implements View.OnClickListener {
    public final UserContentItem item;
    public final NewsViewHolder holder;
    public final ThumbnailClickListener2 callback;

    public PublishedClickListener(PublishedItemRenderer renderer, ThumbnailClickListener2 callback, UserContentItem item, NewsViewHolder holder) {
        this.callback = callback;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        callback.onThumbnailClick(item.id, holder.thumbnail);
    }
}
