/*
 * Renders a comment notification row. After the base binding it builds a message from the bolded
 * comment text and caption, choosing a singular string or a plural one, and shows it as HTML
 * through a MemeticonRenderer. A thumbnail click listener is added only when a callback is given.
 */
package app.newsfeed;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import app.feed.model.CommentEntry;
import app.feed.model.Entry;
import app.feed.model.FeedState;
import app.emoticon.store.MemeticonRenderer;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

public class CommentNotificationRenderer extends NewsfeedItemRenderer {

    /**
     * Fetched from the App component on the first bind and reused for every later bind.
     */
    public MemeticonRenderer textLoader;

    public CommentNotificationRenderer() {
        super();
    }

    @Override
    public void bind(FeedState feedData, Entry entry, View view, NewsViewHolder holder, ThumbnailClickListener2 callback) {
        CommentEntry item = (CommentEntry) entry;
        super.bind(feedData, item, view, holder, callback);

        Context context = view.getContext();

        if (textLoader == null) {
            textLoader = ((App) context.getApplicationContext()).appComponent.memeticonRenderer();
        }

        final String commentText = bold(item.commentText);
        final String userName = bold(item.caption);

        String text;
        // A score of 1 or less uses the singular string. For a score of 3, the plural quantity and
        // the third format argument are both 2.
        if (item.score <= 1) {
            text = context.getResources().getString(R.string.news_feed_message_comment_on_item_singular, commentText, userName);
        } else {
            text = context.getResources().getQuantityString(R.plurals.news_feed_message_comment_on_item, item.score - 1, commentText, userName, item.score - 1);
        }
        Spanned html = Html.fromHtml(text);
        textLoader.setEmoticonText(holder.text, html);

        // This is set after super.bind, because the base bind resets the thumbnail container's
        // listener to null.
        if (callback != null) {
            holder.thumbnailContainer.setOnClickListener(new AvatarClickListener(this, callback, item, holder));
        }
    }

}
