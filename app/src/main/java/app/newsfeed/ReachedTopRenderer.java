/*
 * Renders a row saying the user's item reached a top list. model.count is mapped to a period
 * index, which picks the daily, weekly, monthly or global label, and the label is bolded. The
 * bolded caption and the period label then fill a singular string when score is at most 1.
 * Otherwise they fill a plural string with score - 1 as its quantity and third argument. The
 * parsed HTML becomes the row text, and a ReachedTopClickListener is attached only when a callback
 * exists.
 */
package app.newsfeed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;

import com.zalvarex.memedroidpro.R;

import app.feed.model.Entry;
import app.feed.model.FeedState;
import app.feed.model.UserContentItemWithCount;
import app.util.TopPeriodUtils;

public class ReachedTopRenderer extends NewsfeedItemRenderer {
    @Override
    public void bind(FeedState userData, Entry baseFeedObject, View rowView, NewsViewHolder itemHolder,
                     ThumbnailClickListener2 clickListener) {
        final UserContentItemWithCount model = (UserContentItemWithCount) baseFeedObject;
        super.bind(userData, model, rowView, itemHolder, clickListener);

        final Context context = rowView.getContext();
        final String authorText = bold(model.caption);

        // TopPeriodUtils turns model.count into an index. Index 0 picks daily, 1 weekly and 2
        // monthly; any other value, negative ones included, falls to the global label.
        final int period = TopPeriodUtils.periodIndex(model.count);
        final String periodText;
        switch (period) {
            case 0: {
                periodText = context.getString(R.string.daily_top);
                break;
            }
            case 1: {
                periodText = context.getString(R.string.weekly_top);
                break;
            }
            case 2: {
                periodText = context.getString(R.string.monthly_top);
                break;
            }
            default: {
                periodText = context.getString(R.string.global_top);
                break;
            }
        }
        final String emphasizedPeriod = bold(periodText);

        final String text;
        // A score of 3 selects the plural with quantity 2 and passes 2 as the third format
        // argument after the caption and the period label.
        if (model.score <= 1) {
            text = context.getResources().getString(R.string.news_feed_message_item_reached_top_singular, authorText,
                    emphasizedPeriod);
        }
        else {
            Resources resources = context.getResources();
            text = resources.getQuantityString(R.plurals.news_feed_message_item_reached_top, model.score - 1, authorText,
                    emphasizedPeriod, model.score - 1);
        }

        itemHolder.text.setText(Html.fromHtml(text));
        // Without a callback, this method attaches no listener to the thumbnail container.
        if (clickListener != null) {
            itemHolder.thumbnailContainer.setOnClickListener(new ReachedTopClickListener(this, clickListener, model, itemHolder));
        }
    }
}
