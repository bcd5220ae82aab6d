/*
 * Turns one NotificationBatch into Android notifications on the worker thread. Entries newer than
 * the factory's last notification time are sorted by type into five grouped categories plus
 * published items. Each non-empty category builds one NotificationData and also adds its title as
 * a line of an InboxNotificationData. A single category is posted alone as the group summary,
 * while several are merged into the inbox summary. Published items are posted one by one in their
 * own group, and the retry scheduler, if present, records the show time last.
 */
package b.f.m.a0.notify;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import app.feed.model.CommentEntry;
import app.feed.model.CommentItem;
import app.feed.model.Entry;
import app.feed.model.SocialEntry;
import app.feed.model.SubscriptionEntry;
import app.feed.model.UserContentItem;
import app.feed.model.UserContentItemWithCount;
import app.navigation.ActivityNavigator;
import app.notification.model.ImageNotificationData;
import app.notification.model.InboxNotificationData;
import app.notification.model.NotificationData;
import app.notification.model.NotificationFactory;
import app.notification.scheduler.NewsFeedScheduler;
import app.notification.scheduler.NotificationIntentFactory;
import app.notification.scheduler.NotificationRenderer;
import app.notification.scheduler.NotificationTimer;
import app.paging.util.AuthHolder;

import b.b.a.m.k.d.r;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.UserProfileActivity;
import com.pelrano.memedroid.activities.UsersSubscriptionsActivity;
import com.pelrano.memedroid.services.NewsFeedNotificationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NotificationTask implements Runnable {
    public final NewsFeedNotifier notifier;
    public final NotificationBatch batch;

    public NotificationTask(NewsFeedNotifier notifier, NotificationBatch notificationBatch) {
        this.notifier = notifier;
        this.batch = notificationBatch;
    }

    /**
     * Requires notifier.observer to be a NotificationFactory.ObserverCallback with a non-null
     * factory whose listener is a NewsFeedNotificationService; otherwise a cast or requireNonNull
     * fails.
     */
    @Override
    public void run() {
        final NewsFeedNotifier notifier = this.notifier;
        NotificationFactory.ObserverCallback callback = (NotificationFactory.ObserverCallback) notifier.observer;
        final NotificationBatch batch = this.batch;

        final List<CommentEntry> commentEntries = new ArrayList<CommentEntry>();
        final List<SocialEntry> followers = new ArrayList<SocialEntry>();
        final List<SubscriptionEntry> following = new ArrayList<SubscriptionEntry>();
        final List<CommentItem> replies = new ArrayList<CommentItem>();
        final List<UserContentItemWithCount> topItems = new ArrayList<UserContentItemWithCount>();

        NotificationFactory factory = callback.factory;

        final long batchTimestamp = batch.timestamp;
        final List<Entry> publishedItems = new ArrayList<Entry>();

        Objects.requireNonNull(factory);

        // Second time filter: NewsFeedNotifier already dropped entries not newer than its stored
        // preference time, and this drops those not strictly newer than the factory's last
        // notification time.
        final long prevTimestamp = factory.prefs.getLastNotificationTime();

        for (Entry item : batch.items) {

            if (prevTimestamp < item.timestamp) {
                // The first matching type wins, so the order of these checks decides where an
                // entry that fits several types lands; entries matching none of the six types are
                // ignored.
                if (item instanceof UserContentItem) {
                    publishedItems.add(item);
                } else if (item instanceof CommentEntry) {
                    commentEntries.add((CommentEntry) item);
                } else if (item instanceof SocialEntry) {
                    followers.add((SocialEntry) item);
                } else if (item instanceof SubscriptionEntry) {
                    following.add((SubscriptionEntry) item);
                } else if (item instanceof CommentItem) {
                    replies.add((CommentItem) item);
                } else if (item instanceof UserContentItemWithCount) {
                    topItems.add((UserContentItemWithCount) item);
                }
            }
        }

        final InboxNotificationData inout = new InboxNotificationData();
        // True when all five grouped categories are empty; published items are handled below
        // regardless of its value.
        boolean nofication = commentEntries.size() + followers.size() + following.size() + replies.size() + topItems.size() == 0;

        if (!nofication) {

            // Gets one entry per non-empty category in the order following, comments, followers,
            // replies, top items, and inout.lines gets the matching titles in the same order.
            final List<NotificationData> singleNotifications = new ArrayList<NotificationData>();

            if (!following.isEmpty()) {

                String prev = null;
                int likes = 0;
                boolean hasMoreThanOneUser = false;

                // Sums scores into likes and detects several authors. prev holds the first name,
                // updated to the casing of each later case-insensitive repeat, and any other name
                // sets the flag. Example: Ana, ANA, Bo leaves prev as ANA and selects the
                // multiple-authors title.
                for (SubscriptionEntry se : following) {
                    likes += se.score;
                    if (prev != null && !prev.equalsIgnoreCase(se.userName)) {
                        hasMoreThanOneUser = true;
                    } else {
                        prev = se.userName;
                    }
                }

                String title;

                if (hasMoreThanOneUser) {
                    title = factory.getContext().getResources().getString(R.string.notification_news_feed_collapsed_message_following_publications_title_multiple_authors, likes);
                } else {
                    // likes chooses the plural form and is also the first format argument; the
                    // bold author name is the second.
                    title = factory.getContext().getResources().getQuantityString(R.plurals.notification_news_feed_collapsed_message_following_publications_title_single_author, likes, likes, factory.wrapBold(prev));
                }

                final Spanned t = Html.fromHtml(title);

                // One of five message variants, picked by the current time
                final Context messageContext = factory.getContext();
                // Example: a clock reading of 1237 ms gives 1237 % 5 = 2, which selects message_3,
                // so the text varies from round to round, not from entry to entry.
                final int variant = (int) (System.currentTimeMillis() % 5L);
                final int messageId;
                switch (variant) {
                    case 0:
                        messageId = R.string.notification_news_feed_collapsed_message_following_publications_message_1;
                        break;
                    case 1:
                        messageId = R.string.notification_news_feed_collapsed_message_following_publications_message_2;
                        break;
                    case 2:
                        messageId = R.string.notification_news_feed_collapsed_message_following_publications_message_3;
                        break;
                    case 3:
                        messageId = R.string.notification_news_feed_collapsed_message_following_publications_message_4;
                        break;
                    default:
                        messageId = R.string.notification_news_feed_collapsed_message_following_publications_message_5;
                        break;
                }
                final String message = messageContext.getString(messageId);

                inout.lines.add(t);

                NotificationData nd = new NotificationData();
                // The author's image is used as the large icon only when exactly one entry was
                // collected.
                if (following.size() == 1) {
                    nd.largeIconUrl = following.get(0).imageName;
                }
                // Every grouped category uses notification id 1, group 2 and a reminder delete
                // intent built from the batch timestamp.
                nd.notificationId = 1;
                nd.groupId = 2;
                nd.groupSummary = false;
                nd.title = t;
                nd.text = message;
                nd.deleteIntent = factory.createReminderIntent(2, batchTimestamp);

                final NotificationIntentFactory intentFactory = factory.intentFactory;

                final Context context = factory.getContext();

                Objects.requireNonNull(intentFactory);
                if (following.size() == 1) {
                    long itemId = following.get(0).id;
                }
                // Back stack is a MasterActivity restart intent followed by whatever
                // addRedirectIntent appends. Request code 2 is used here, 3 for followers and 1
                // for top items.
                TaskStackBuilder builder = TaskStackBuilder.create(context);
                Objects.requireNonNull((ActivityNavigator) r.b_4);
                builder.addNextIntent(MasterActivity.createRestartIntent(context, 9));
                intentFactory.addRedirectIntent(context, batchTimestamp, builder);
                nd.contentIntent = builder.getPendingIntent(2, 134217728 | android.app.PendingIntent.FLAG_IMMUTABLE);
                singleNotifications.add(nd);
            }

            if (!commentEntries.isEmpty()) {

                String caption2 = null;
                long id = 0;
                long commentId = 0;
                String prevTitle = null;
                int score = 0;
                boolean hasMoreThanOneComment = false;

                // Stops at the first entry whose id differs from the previous one, adding its
                // score before the check but skipping later ones. Example: ids 5, 5, 9 with scores
                // 1, 2, 3 give score 6 and the multiple-items title, and text, caption and comment
                // id stay those of the second entry.
                for (CommentEntry ce : commentEntries) {
                    score += ce.score;
                    if (id != 0 && id != ce.id) {
                        hasMoreThanOneComment = true;
                        break;
                    }
                    prevTitle = ce.commentText;
                    caption2 = ce.caption;
                    commentId = ce.commentId;
                    id = ce.id;
                }

                String title;
                String message;

                final NotificationData nd = new NotificationData();

                if (hasMoreThanOneComment) {
                    title = factory.getContext().getResources().getString(R.string.notification_news_feed_collapsed_message_comments_on_item_multiple_items_title, score);
                    message = factory.getContext().getResources().getString(R.string.notification_news_feed_collapsed_message_comments_on_item_multiple_items_message);
                } else {
                    title = factory.getContext().getResources().getQuantityString(R.plurals.notification_news_feed_collapsed_message_comments_on_item_single_item_title, score, score, factory.wrapBold(prevTitle));
                    message = factory.getContext().getResources().getQuantityString(R.plurals.notification_news_feed_collapsed_message_comments_single_item_message, score, score, factory.wrapBold(caption2));
                    // The large icon is set only in the single-item case and is taken from the
                    // first entry.
                    nd.largeIconUrl = ((CommentEntry) commentEntries.get(0)).imageName;
                }

                Spanned t = Html.fromHtml(title);
                Spanned l = Html.fromHtml(message);

                inout.lines.add(t);

                nd.notificationId = 1;
                nd.groupId = 2;
                nd.groupSummary = false;
                nd.title = t;
                nd.text = l;
                nd.deleteIntent = factory.createReminderIntent(2, batchTimestamp);
                // With several items, both ids are passed as 0; otherwise the item and comment
                // from the last matching entry are opened.
                nd.contentIntent = factory.intentFactory.createCommentsPendingIntent(factory.getContext(), hasMoreThanOneComment ? 0 : id, hasMoreThanOneComment ? 0 : commentId, batchTimestamp);
                singleNotifications.add(nd);
            }

            if (!followers.isEmpty()) {

                int userCount = factory.totalCount(followers);

                // One of three message variants, picked by the current time
                final Context messageContext = factory.getContext();
                // Same time-based pick, over three variants: a reading of 1000 ms gives 1000 % 3 =
                // 1, which selects message_2.
                final int variant = (int) (System.currentTimeMillis() % 3L);
                final int messageId;
                switch (variant) {
                    case 0:
                        messageId = R.string.notification_news_feed_collapsed_message_new_followers_message_1;
                        break;
                    case 1:
                        messageId = R.string.notification_news_feed_collapsed_message_new_followers_message_2;
                        break;
                    default:
                        messageId = R.string.notification_news_feed_collapsed_message_new_followers_message_3;
                        break;
                }
                String s = messageContext.getString(messageId);
                // The bold name comes from the first follower's message field, which the profile
                // intent below also uses as the user id.
                Spanned title2 = Html.fromHtml(factory.getContext().getResources().getQuantityString(R.plurals.notification_news_feed_collapsed_message_new_followers_title, userCount, userCount, factory.wrapBold(followers.get(0).message)));
                Spanned l2 = Html.fromHtml(s);

                final NotificationData nd = new NotificationData();

                inout.lines.add(title2);

                nd.notificationId = 1;
                nd.groupId = 2;
                nd.groupSummary = false;
                nd.title = title2;
                nd.text = l2;
                final NotificationIntentFactory intentFactory = factory.intentFactory;

                final Context context = factory.getContext();

                Objects.requireNonNull(intentFactory);
                // Back stack is the auth intent, then the news feed, then a profile or the
                // subscriptions list, then the redirect intent.
                final TaskStackBuilder builder = TaskStackBuilder.create(context);
                Objects.requireNonNull((ActivityNavigator) r.b_4);
                builder.addNextIntent(AuthHolder.createAuthIntent(context));
                builder.addNextIntent(((ActivityNavigator) r.b_4).createNewsFeedIntent(context));
                // Only a lone follower entry with score 1 opens that user's profile; any other
                // case opens the subscriptions list with null and 1 as arguments.
                if (followers.size() == 1 && followers.get(0).score == 1) {
                    String uid = followers.get(0).message;
                    Objects.requireNonNull((ActivityNavigator) r.b_4);
                    builder.addNextIntent(UserProfileActivity.createIntent(context, uid));
                } else {
                    Objects.requireNonNull((ActivityNavigator) r.b_4);
                    builder.addNextIntent(UsersSubscriptionsActivity.createIntent(context, null, 1));
                }
                intentFactory.addRedirectIntent(context, batchTimestamp, builder);
                nd.contentIntent = builder.getPendingIntent(3, 134217728 | android.app.PendingIntent.FLAG_IMMUTABLE);
                nd.deleteIntent = factory.createReminderIntent(2, batchTimestamp);

                // The large icon is set only when totalCount returns 1.
                if (userCount == 1) {
                    nd.largeIconUrl = followers.get(0).imageName;
                }
                singleNotifications.add(nd);
            }

            if (!replies.isEmpty()) {

                String commentText = null;
                long id2 = 0;
                long commentId2 = 0;
                boolean hasMoreThanOneComment = false;

                // Uses the same stop-at-first-different-id scan as for comments, but sums no
                // scores; the title count comes from totalCount instead.
                for (CommentItem ci : replies) {
                    int score = ci.score;
                    if (id2 != 0 && id2 != ci.id) {
                        hasMoreThanOneComment = true;
                        break;
                    }
                    String avatar = ci.commentText;
                    long commentId3 = ci.id;
                    commentId2 = ci.commentId;
                    commentText = avatar;
                    id2 = commentId3;
                }

                int userCount2 = factory.totalCount(replies);
                String message2 = factory.getContext().getResources().getQuantityString(R.plurals.notification_news_feed_collapsed_message_replies_on_comments_title, userCount2, userCount2, factory.wrapBold(commentText));
                String s2 = factory.getContext().getString(R.string.notification_news_feed_collapsed_message_replies_on_comments_message);

                final NotificationData nd = new NotificationData();

                Spanned t2 = Html.fromHtml(message2);
                Spanned l2 = Html.fromHtml(s2);

                inout.lines.add(t2);

                nd.notificationId = 1;
                nd.groupId = 2;
                nd.groupSummary = false;
                nd.title = t2;
                nd.text = l2;
                nd.deleteIntent = factory.createReminderIntent(2, batchTimestamp);
                nd.contentIntent = factory.intentFactory.createCommentsPendingIntent(factory.getContext(), hasMoreThanOneComment ? 0 : id2, hasMoreThanOneComment ? 0 : commentId2, batchTimestamp);
                singleNotifications.add(nd);
            }

            if (!topItems.isEmpty()) {

                final int userCount3 = factory.totalCount(topItems);
                final String s3 = factory.getContext().getString(R.string.notification_news_feed_item_reach_top_message);
                final Resources resources = factory.getContext().getResources();
                final String boldCaption = factory.wrapBold(topItems.get(0).caption);

                // Label of the top list the item reached
                final Context labelContext = factory.getContext();
                // The ordinal of the first item's count chooses the label: 0 daily, 1 weekly, 2
                // monthly, anything else global, so the first item sets the label for the whole
                // group.
                final int topType = b.b.a.m.i.UnboxedEnums.ordinal(topItems.get(0).count);
                final String topName;
                if (topType == 0) {
                    topName = labelContext.getString(R.string.daily_top);
                } else if (topType == 1) {
                    topName = labelContext.getString(R.string.weekly_top);
                } else if (topType == 2) {
                    topName = labelContext.getString(R.string.monthly_top);
                } else {
                    topName = labelContext.getString(R.string.global_top);
                }

                final String title3 = resources.getQuantityString(R.plurals.notification_news_feed_collapsed_message_item_reached_top_title, userCount3,
                        userCount3, boldCaption, factory.wrapBold(topName));
                final NotificationData nd;
                final Spanned t3 = Html.fromHtml(title3);

                inout.lines.add(t3);

                // Big picture and large icon are set only for a single top item; several items get
                // an ImageNotificationData with no images.
                if (topItems.size() == 1) {
                    final UserContentItemWithCount uc = topItems.get(0);
                    final ImageNotificationData nd2 = new ImageNotificationData();
                    nd2.imageUrl = uc.getFullSizeName();
                    nd2.largeIconUrl = uc.imageName;
                    nd = nd2;
                } else {
                    nd = new ImageNotificationData();
                }

                nd.notificationId = 1;
                nd.groupId = 2;
                nd.groupSummary = false;
                nd.title = t3;
                nd.text = s3;
                nd.deleteIntent = factory.createReminderIntent(2, batchTimestamp);
                final NotificationIntentFactory intentFactory = factory.intentFactory;
                final Context context = factory.getContext();
                // The back stack comes from createBackStack, and its pending intent uses request
                // code 1.
                final TaskStackBuilder builder = intentFactory.createBackStack(context);
                intentFactory.addRedirectIntent(context, batchTimestamp, builder);
                nd.contentIntent = builder.getPendingIntent(1, 134217728 | android.app.PendingIntent.FLAG_IMMUTABLE);

                singleNotifications.add(nd);
            }

            // This cast requires factory.listener to be a NewsFeedNotificationService.
            final NewsFeedNotificationService l4 = (NewsFeedNotificationService) factory.listener;

            Objects.requireNonNull(l4);

            // Clear the notifications of every news feed type before posting new ones
            int[] notificationTypes = b.b.a.m.i.UnboxedEnums.notificationTypeValues();
            // Cancels the ids of the first three values returned by notificationTypeValues through
            // NotificationManagerCompat before the new notification is posted.
            for (int i = 0; i < 3; i++) {
                int notificationType = notificationTypes[i];
                NotificationRenderer l8 = l4.feedStore;
                int notificationId = b.b.a.m.i.UnboxedEnums.notificationId(notificationType);
                Objects.requireNonNull(l8);
                NotificationManagerCompat.from(l4).cancel(notificationId);
            }
            // singleNotifications and inout.lines grow together, one entry per non-empty category.
            // With one category, that notification is posted directly as its own group summary.
            // With two or more, only the inbox summary is posted, and the per-category
            // notifications are not posted.
            if (singleNotifications.size() == 1) {
                NotificationData nd = (NotificationData) singleNotifications.get(0);
                nd.groupSummary = true;
                ((NewsFeedNotificationService) factory.listener).feedStore.postNotification((NewsFeedNotificationService) factory.listener, nd, true);
            } else if (inout.lines.size() > 1) {
                inout.groupId = 2;
                inout.groupSummary = true;
                inout.notificationId = 1;
                inout.title = factory.getContext().getString(R.string.notification_news_feed_collapsed_title);
                Context context = factory.getContext();
                // The count is the total number of entries across the five categories; for
                // example, 2 comments and 3 followers give 5.
                Object[] objArr = {commentEntries.size() + followers.size() + following.size() + replies.size() + topItems.size()};
                inout.text = context.getString(R.string.notification_news_feed_collapsed_message, objArr);
                inout.contentIntent = factory.intentFactory.createFeedPendingIntent(factory.getContext(), batchTimestamp);
                inout.deleteIntent = factory.createReminderIntent(2, batchTimestamp);
                ((NewsFeedNotificationService) factory.listener).feedStore.postNotification((NewsFeedNotificationService) factory.listener, inout, true);
            }
        }

        // Runs even when nofication is true, and each published item gets its own notification.
        if (!publishedItems.isEmpty()) {
            for (Entry item : publishedItems) {
                if ((item instanceof UserContentItem)) {

                    final UserContentItem userItem = (UserContentItem) item;

                    final Context context = factory.getContext();
                    final ImageNotificationData nd = new ImageNotificationData();

                    Spanned t4 = Html.fromHtml(context.getString(R.string.notification_news_feed_item_published_title));
                    Spanned l4 = Html.fromHtml(context.getString(R.string.news_feed_message_item_published_singular, factory.wrapBold(userItem.caption)));

                    nd.title = t4;
                    nd.text = l4;

                    nd.smallIcon = R.drawable.icon_notifications;

                    nd.imageUrl = userItem.getFullSizeName();
                    nd.largeIconUrl = userItem.imageName;

                    nd.contentIntent = factory.intentFactory.createFeedPendingIntent(factory.getContext(), batch.timestamp);
                    // The item id cast to int is the notification id, giving each item its own
                    // notification in group 1, separate from the news-feed group 2.
                    nd.notificationId = (int) userItem.id;
                    nd.groupId = 1;
                    nd.groupSummary = false;
                    ((NewsFeedNotificationService) factory.listener).feedStore.postNotification((NewsFeedNotificationService) factory.listener, nd, true);
                }
            }
        }

        // Runs after every path, including when nothing was posted, so the last-shown time is
        // recorded once per batch whenever a scheduler exists.
        NotificationTimer scheduler = ((NewsFeedNotificationService) callback.factory.listener).retryScheduler;
        if (scheduler != null) {
            ((NewsFeedScheduler) scheduler).recordLastShown();
        }
    }
}
