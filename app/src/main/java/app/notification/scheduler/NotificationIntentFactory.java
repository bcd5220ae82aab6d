/*
 * Builds the PendingIntents a news-feed notification opens, each launching a synthetic task stack.
 * The comments path stacks home, the news feed and, for a positive meme id, CommentsActivity. The
 * feed path stacks only the news feed. Both paths add NotificationRedirectActivity on top when the
 * timestamp is positive, so it is the activity shown first.
 */
package app.notification.scheduler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.TaskStackBuilder;

import app.paging.util.AuthHolder;

import app.util.IntentRouter;

import com.pelrano.memedroid.CommentsActivity;
import com.pelrano.memedroid.activities.NotificationRedirectActivity;

public class NotificationIntentFactory {

    /**
     * Example: memeId 0 and lnfrTime 0 give just home then feed. memeId 12 and lnfrTime 5000 give
     * home, feed, comments, then redirect.
     */
    public final PendingIntent createCommentsPendingIntent(Context context, long memeId, long cmmId, long lnfrTime) {
        TaskStackBuilder taskStackBuilder = createBackStack(context);
        if (memeId > 0) {
            final Intent commentsIntent = new Intent(context, CommentsActivity.class);
            commentsIntent.putExtra("OkIumVmg8Ym_3dG", memeId);
            commentsIntent.putExtra("OkJjmgODlgK3f9", cmmId);
            taskStackBuilder.addNextIntent(commentsIntent);
        }
        addRedirectIntent(context, lnfrTime, taskStackBuilder);
        // Request codes 5 here and 4 in createFeedPendingIntent keep the two kinds apart.
        // FLAG_UPDATE_CURRENT lets a later call with the same code and an equal intent replace the
        // extras.
        return taskStackBuilder.getPendingIntent(5, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Unlike the comments path, there is no home entry, so Back from the feed leaves this task.
     */
    public PendingIntent createFeedPendingIntent(Context context, long lnfrTime) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        Intent newsFeedIntent = IntentRouter.navigator.createNewsFeedIntent(context);
        stackBuilder.addNextIntent(newsFeedIntent);
        addRedirectIntent(context, lnfrTime, stackBuilder);
        return stackBuilder.getPendingIntent(4, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Home is added before the feed, so Back from the feed returns to home.
     */
    public final TaskStackBuilder createBackStack(Context context) {
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        final Intent homeIntent = AuthHolder.homeIntent(context);
        taskStackBuilder.addNextIntent(homeIntent);
        final Intent feedIntent = IntentRouter.navigator.createNewsFeedIntent(context);
        taskStackBuilder.addNextIntent(feedIntent);
        return taskStackBuilder;
    }

    /**
     * Adds nothing when nfnTimestamp is 0 or negative. The redirect is added last, so it sits on
     * top of whatever the builder already holds; group 1 is fixed.
     */
    public final void addRedirectIntent(Context context, long nfnTimestamp, TaskStackBuilder taskStackBuilder) {
        if (nfnTimestamp > 0) {
            Intent acknowledgeIntent = new Intent(context, NotificationRedirectActivity.class);
            acknowledgeIntent.putExtra("com.pelrano.memedroid.services.NOTIFICATION_GROUP", 1);
            acknowledgeIntent.putExtra("com.pelrano.memedroid.services.TIMESTAMP", nfnTimestamp);
            taskStackBuilder.addNextIntent(acknowledgeIntent);
        }
    }
}
