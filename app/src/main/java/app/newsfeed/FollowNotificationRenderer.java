/*
 * Renders a SubscriptionEntry row. It puts the bolded user name and caption into a singular or
 * plural message, shows it as HTML, and attaches a thumbnail click listener when a callback is
 * given.
 */
package app.newsfeed;

import android.content.Context;
import android.text.Html;
import android.view.View;

import app.feed.model.Entry;
import app.feed.model.FeedState;
import app.feed.model.SubscriptionEntry;
import com.zalvarex.memedroidpro.R;

public class FollowNotificationRenderer extends NewsfeedItemRenderer {

    public FollowNotificationRenderer() {
        super();
    }

    @Override
    public void bind(FeedState feedData, Entry entry, View view, NewsViewHolder holder, ThumbnailClickListener2 callback) {
        SubscriptionEntry item = (SubscriptionEntry) entry;
        super.bind(feedData, item, view, holder, callback);

        Context context = view.getContext();
        final String userName = bold(item.userName);
        final String itemTitle = bold(item.caption);

        String text;
        // A score of 1 or less takes the singular text. A score of 4 takes the plural for quantity
        // 3, with 3 also filled in as the third argument.
        if (item.score <= 1) {
            text = context.getResources().getString(R.string.news_feed_message_following_user_published_item_singular, userName, itemTitle);
        } else {
            text = context.getResources().getQuantityString(R.plurals.news_feed_message_following_user_published_item, item.score - 1, userName, itemTitle, item.score - 1);
        }
        holder.text.setText(Html.fromHtml(text));

        // This must follow super.bind, which sets the container's listener to null.
        if (callback != null) {
            holder.thumbnailContainer.setOnClickListener(new ThumbnailClickListener(this, callback, item, holder));
        }
    }

}
