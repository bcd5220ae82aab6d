/*
 * Renders an OtherEntry row. It runs the shared base binding first, then shows the title, parsed
 * as HTML, in the text view, then sets up an optional action button. The button is shown only when
 * the entry has a URL and its count is not 6. The button's background is the entry's category
 * color and its label comes from generateActionForItem.
 */
package app.newsfeed;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.feed.model.Entry;
import app.feed.model.FeedState;
import app.feed.model.OtherEntry;
import com.zalvarex.memedroidpro.R;

public class ActionNotificationRenderer extends NewsfeedItemRenderer {

    public ActionNotificationRenderer() {
        super();
    }

    @Override
    public void bind(FeedState feedData, Entry entry, View view, NewsViewHolder holder, ThumbnailClickListener2 callback) {
        OtherEntry item = (OtherEntry) entry;
        // This must run before the button is set up, because the base bind hides actionButton;
        // calling it later would undo the visibility chosen below.
        super.bind(feedData, item, view, holder, callback);

        holder.text.setText(Html.fromHtml(item.title));

        final TextView actionButton = holder.actionButton;

        if (item.count == 6 || item.url == null) {
            actionButton.setVisibility(View.GONE);
        } else {
            actionButton.setBackgroundColor(actionButton.getContext().getResources().getColor(colorFor(item)));
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(generateActionForItem(item, actionButton.getContext()));
        }
    }

    /**
     * Maps UnboxedEnums.ordinal of item.count to a label: ordinals 0 to 4 give the go, install,
     * view, open or more string, and any other ordinal returns null.
     */
    private String generateActionForItem(OtherEntry item, Context context) {
        switch (b.b.a.m.i.UnboxedEnums.ordinal(item.count)) {
            case 0:
                return context.getString(R.string.go);
            case 1:
                return context.getString(R.string.install);
            case 2:
                return context.getString(R.string.view);
            case 3:
                return context.getString(R.string.open);
            case 4:
                return context.getString(R.string.more);
        }
        return null;
    }

}
