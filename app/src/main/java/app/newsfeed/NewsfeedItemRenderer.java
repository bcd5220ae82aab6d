/*
 * Base renderer for news feed rows. createView passes a holder to bind, which each subclass
 * overrides and calls first. bind sets the thumbnail, category icon, date color, a tint for new
 * entries, the date text and the row click listener. It then hides the action button and clears
 * the thumbnail listener, so subclasses can set those afterwards. colorFor supplies category
 * colors to this class and to subclasses. Row clicks go to ItemClickListener, which opens a
 * destination chosen by the entry's class.
 */
package app.newsfeed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.feed.model.CommentEntry;
import app.feed.model.Entry;
import app.feed.model.FeedState;
import app.feed.model.CommentItem;
import app.feed.model.ImageEntry;
import app.feed.model.OtherEntry;
import app.feed.model.SubscriptionEntry;
import app.feed.model.SocialEntry;
import app.feed.model.UserContentItem;
import app.feed.model.UserContentItemWithCount;
import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.navigation.ActivityNavigator;
import app.image.load.PicassoRequest;
import app.util.IntentRouter;
import app.ui.listing.RelativeTimeFormatter;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.ItemIdsGalleryActivity;
import com.pelrano.memedroid.activities.UsersSubscriptionsActivity;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class NewsfeedItemRenderer<E extends Entry> {
    /**
     * Short date plus short time in the device's default locale. It is created once per renderer
     * and used for entries one day or more older than the feed's newest timestamp.
     */
    public final DateFormat dateFormat;

    public NewsfeedItemRenderer() {
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
    }

    /**
     * Returns a color resource id, not a color; callers resolve it with getColor. OTHER, and any
     * type not listed, falls back to the social highlight.
     */
    public final int colorFor(E item) {
        int color = R.color.newsfeed_hightlight_social;
        switch (item.type) {
            case USER_CONTENT:
                color = R.color.newsfeed_hightlight_user_content;
                break;
            case SUBSCRIPTION_CONTENT:
                color = R.color.newsfeed_hightlight_subscription_content;
                break;
            case SOCIAL:
                color = R.color.newsfeed_hightlight_social;
                break;
            case COMMENTS:
                color = R.color.newsfeed_hightlight_comments;
                break;
            case OTHER:
                color = R.color.newsfeed_hightlight_social;
                break;
        }
        return color;
    }

    public String bold(String string) {
        return "<b>" + string + "</b>";
    }

    /**
     * Unchecked cast to E. The entry must match the renderer, because each subclass casts it again
     * in bind and would throw ClassCastException.
     */
    public View createView(FeedState feedData, Entry item, NewsViewHolder holder, ThumbnailClickListener2 callback) {
        bind(feedData, (E) item, holder.itemView, holder, callback);
        return holder.itemView;
    }

    public void bind(FeedState feedData, E item, View view, NewsViewHolder holder, ThumbnailClickListener2 callback) {
        Context context = view.getContext();

        final String imageName = item.imageName;
        final ImageView thumbnailView = holder.thumbnail;
        final View thumbnailContainerView = holder.thumbnailContainer;

        // Without an image name the whole thumbnail container is hidden. Otherwise the image is
        // loaded into the ImageView through AppImageLoader, whose request is cast to
        // PicassoRequest.
        if (imageName == null) {
            thumbnailContainerView.setVisibility(View.GONE);
        } else {
            thumbnailContainerView.setVisibility(View.VISIBLE);

            final PicassoRequest request = (PicassoRequest) AppImageLoader.getInstance(thumbnailView.getContext()).load(imageName);
            request.loadInto(thumbnailView, null);
        }

        int drawable = R.drawable.icon_newsfeed_category_message_color;
        switch (item.type) {
            case USER_CONTENT:
                drawable = R.drawable.icon_newsfeed_category_user_content_color;
                break;
            case SUBSCRIPTION_CONTENT:
                drawable = R.drawable.icon_newsfeed_category_subscription_content_color;
                break;
            case SOCIAL:
                drawable = R.drawable.icon_newsfeed_category_social_color;
                break;
            case COMMENTS:
                drawable = R.drawable.icon_newsfeed_category_comments_color;
                break;
            case OTHER:
                drawable = R.drawable.icon_newsfeed_category_message_color;
                break;
        }

        holder.date.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        holder.date.setTextColor(context.getResources().getColor(colorFor(item)));

        // highlight new
        if (item.isNew) {
            int color = context.getResources().getColor(colorFor(item));
            // An alpha of 50 out of 255 keeps roughly a fifth of the category color as a tint.
            // Entries that are not new get 0, a fully transparent background, so a rebound row
            // loses any earlier tint.
            holder.contentContainer.setBackgroundColor(Color.argb(50, Color.red(color), Color.green(color), Color.blue(color)));
        } else {
            holder.contentContainer.setBackgroundColor(0);
        }

        // display timestamp
        final long timeAgo = feedData.latestTimestamp - item.timestamp;
        if (timeAgo >= DateUtils.DAY_IN_MILLIS) {
            holder.date.setText(dateFormat.format(new Date(item.timestamp)));
        } else {
            RelativeTimeFormatter formatter = new RelativeTimeFormatter(context);
            holder.date.setText(formatter.formatTimeAgoAt(feedData.latestTimestamp, item.timestamp));
        }

        // Without a callback the listener is cleared, so a listener from an earlier binding of
        // this view is not kept.
        if (callback != null) {
            view.setOnClickListener(new ItemClickListener(item, callback));
        } else {
            view.setOnClickListener(null);
        }

        // These are reset last, so every subclass starts from a hidden button and no thumbnail
        // listener, and sets its own after calling super.bind.
        holder.actionButton.setVisibility(View.GONE);
        holder.thumbnailContainer.setOnClickListener(null);
    }

    /**
     * The callback must be a NewsFeedFragment.ItemCallbacks, since onClick casts it to reach the
     * fragment's activity.
     */
    public class ItemClickListener implements View.OnClickListener {
        public final Entry item;
        public final ThumbnailClickListener2 callback;

        public ItemClickListener(Entry item, ThumbnailClickListener2 callback) {
            this.item = item;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            Activity activity = ((NewsFeedFragment.ItemCallbacks) callback).fragment.getActivity();
            // getActivity returns null when the fragment is detached; nothing is opened in that
            // case.
            if (activity == null) {
                return;
            }

            // open the destination that matches the kind of entry
            if (item instanceof OtherEntry) {
                String url = ((OtherEntry) item).url;
                // An OtherEntry without a URL does nothing. If no app can handle the URL, a short
                // toast is shown instead of letting ActivityNotFoundException escape.
                if (url != null) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, R.string.error_link_open_app_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (item instanceof CommentEntry) {
                CommentEntry commentEntry = (CommentEntry) item;
                long itemId = commentEntry.id;
                long commentId = commentEntry.commentId;
                ((ActivityNavigator) IntentRouter.navigator).openItemComments(activity, itemId, commentId);
            } else if (item instanceof SubscriptionEntry) {
                ItemIdsGalleryActivity.start(activity, ((SubscriptionEntry) item).id);
            } else if (item instanceof SocialEntry && item.score <= 1) {
                // A single new follower opens that user's profile.
                SocialEntry userEntry = (SocialEntry) item;
                ((ActivityNavigator) IntentRouter.navigator).openUserProfile(activity, userEntry.message, null);
            } else if (item instanceof UserContentItem || item instanceof UserContentItemWithCount) {
                // This check comes after the single-follower case and before the general
                // SocialEntry case. A SocialEntry with a score above 1 reaches the followers list
                // only if it is not also one of these types. The cast throws ClassCastException
                // unless the entry is an ImageEntry.
                ItemIdsGalleryActivity.start(activity, ((ImageEntry) item).id);
            } else if (item instanceof SocialEntry) {
                // Several new followers open the followers list.
                UsersSubscriptionsActivity.startWithTransition(activity, 1, null);
            } else if (item instanceof CommentItem) {
                // Same navigation as for CommentEntry, reached only when no earlier branch
                // matched; an entry of none of these types does nothing.
                CommentItem itemCommentEntry = (CommentItem) item;
                long itemId = itemCommentEntry.id;
                long commentId = itemCommentEntry.commentId;
                ((ActivityNavigator) IntentRouter.navigator).openItemComments(activity, itemId, commentId);
            }
        }
    }
}
