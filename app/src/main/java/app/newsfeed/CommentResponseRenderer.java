/*
 * Builds the text of a news-feed row about responses to one of the user's comments. After the
 * shared base binding, it fills a singular or plural string resource with the bolded comment text
 * and the bolded, quoted author name. The resulting HTML is turned into spans and passed through a
 * MemeticonRenderer, which is fetched lazily, to set the row text. A thumbnail click listener is
 * attached only when a callback is supplied.
 */
package app.newsfeed;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.framework.App;

import app.emoticon.store.MemeticonRenderer;
import app.feed.model.CommentItem;
import app.feed.model.Entry;
import app.feed.model.FeedState;

public class CommentResponseRenderer extends NewsfeedItemRenderer {
    /**
     * Stays null until the first bind, then is reused for every later row this renderer binds.
     */
    public MemeticonRenderer textSetter;

    @Override
    public void bind(FeedState userData, Entry baseFeedObject, View rowView, NewsViewHolder itemHolder,
                     ThumbnailClickListener2 clickListener) {
        final CommentItem model = (CommentItem) baseFeedObject;
        super.bind(userData, model, rowView, itemHolder, clickListener);
        final Context context = rowView.getContext();

        // The adapter creates this renderer without a context, so the lookup waits until a row
        // view can supply one; the cast requires the application object to be an App.
        if (textSetter == null) {
            App application = (App) context.getApplicationContext();
            textSetter = application.appComponent.memeticonRenderer();
        }

        final String commentText = bold(model.commentText);
        final String authorText = bold("\"" + model.author + "\"");
        final String text;
        // A score of 1 or less uses the singular string. Otherwise score - 1 is both the plural
        // quantity and the third format argument: a score of 4 passes 3 for both.
        if (model.score <= 1) {
            text = context.getResources().getString(R.string.news_feed_message_response_on_comment_singular,
                    commentText, authorText);
        }
        else {
            Resources resources = context.getResources();
            text = resources.getQuantityString(R.plurals.news_feed_message_response_on_comment, model.score - 1,
                    commentText, authorText, model.score - 1);
        }

        // The bold markup becomes spans before the emoticon renderer sees the text, so the
        // emoticon renderer works on styled text rather than raw tags.
        final Spanned wrapper = Html.fromHtml(text);
        textSetter.setEmoticonText(itemHolder.text, wrapper);
        if (clickListener != null) {
            itemHolder.thumbnailContainer.setOnClickListener(new CommentResponseClickListener(this, clickListener, model, itemHolder));
        }
    }
}
