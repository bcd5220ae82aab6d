/*
 * Renders a row saying the user's item was published. It bolds model.caption and fills a singular
 * string when score is at most 1. Otherwise it fills a plural string whose quantity and second
 * argument are score - 1. It sets the parsed HTML as the row text and attaches a
 * PublishedClickListener to the thumbnail only when a callback exists.
 */
package app.newsfeed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;

import com.zalvarex.memedroidpro.R;

import app.feed.model.Entry;
import app.feed.model.FeedState;
import app.feed.model.UserContentItem;

public class PublishedItemRenderer extends NewsfeedItemRenderer {
    @Override
    public void bind(FeedState userData, Entry feedObject, View rowView, NewsViewHolder itemHolder,
                     ThumbnailClickListener2 clickListener) {
        final UserContentItem model = (UserContentItem) feedObject;
        super.bind(userData, model, rowView, itemHolder, clickListener);
        final Context context = rowView.getContext();

        final String authorText = bold(model.caption);
        final String text;
        // A score of 2 selects the plural with quantity 1 and passes 1 as the second format
        // argument; zero or negative scores use the singular string.
        if (model.score <= 1) {
            text = context.getResources().getString(R.string.news_feed_message_item_published_singular, authorText);
        }
        else {
            Resources resources = context.getResources();
            text = resources.getQuantityString(R.plurals.news_feed_message_item_published, model.score - 1, authorText,
                    model.score - 1);
        }

        itemHolder.text.setText(Html.fromHtml(text));
        if (clickListener != null) {
            itemHolder.thumbnailContainer.setOnClickListener(new PublishedClickListener(this, clickListener, model, itemHolder));
        }
    }
}
