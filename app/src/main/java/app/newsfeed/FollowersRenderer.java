/*
 * Renders a new-followers row. It bolds model.message and fills a singular string when score is at
 * most 1. Otherwise it fills a plural string whose quantity and trailing argument are score - 1.
 * It sets the parsed HTML as the row text and attaches a FollowersClickListener to the thumbnail
 * only when a callback exists.
 */
package app.newsfeed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;

import com.zalvarex.memedroidpro.R;

import app.feed.model.Entry;
import app.feed.model.FeedState;
import app.feed.model.SocialEntry;

public class FollowersRenderer extends NewsfeedItemRenderer {
    @Override
    public void bind(FeedState userData, Entry baseFeedObject, View rowView, NewsViewHolder itemHolder,
                     ThumbnailClickListener2 clickListener) {
        final SocialEntry model = (SocialEntry) baseFeedObject;
        super.bind(userData, model, rowView, itemHolder, clickListener);
        final Context context = rowView.getContext();

        final String userNameText = bold(model.message);

        final String text;
        // A score of 3 selects the plural with quantity 2 and passes 2 as the second format
        // argument; scores of 0 or below also take the singular branch.
        if (model.score <= 1) {
            text = context.getResources().getString(R.string.news_feed_message_new_followers_singular, userNameText);
        }
        else {
            Resources resources = context.getResources();
            text = resources.getQuantityString(R.plurals.news_feed_message_new_followers, model.score - 1, userNameText,
                    model.score - 1);
        }
        itemHolder.text.setText(Html.fromHtml(text));
        if (clickListener != null) {
            itemHolder.thumbnailContainer.setOnClickListener(new FollowersClickListener(this, clickListener, model));
        }
    }
}
