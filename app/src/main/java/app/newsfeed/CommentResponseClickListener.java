/*
 * Forwards a tap on a comment-response row's thumbnail to the feed's ThumbnailClickListener2. It
 * passes the comment item's id and the row holder's thumbnail view, which the callback receives as
 * its shared-element view.
 */
package app.newsfeed;

import android.view.View;

import app.feed.model.CommentItem;

public class CommentResponseClickListener implements View.OnClickListener {
    public final CommentItem item;
    public final NewsViewHolder holder;
    public final ThumbnailClickListener2 callback;

    public CommentResponseClickListener(CommentResponseRenderer renderer, ThumbnailClickListener2 callback, CommentItem item, NewsViewHolder holder) {
        this.callback = callback;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The holder's thumbnail is read when the tap happens, not when the listener is built.
        callback.onThumbnailClick(item.id, holder.thumbnail);
    }
}
