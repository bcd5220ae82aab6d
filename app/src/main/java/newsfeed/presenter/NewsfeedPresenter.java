/*
 * Drives the news feed screen in two background steps. load shows a loading status and runs a task
 * that delivers the filter flags to filterListener. filterListener stores the flags, refreshes the
 * filter views and starts the entry fetch, whose result reaches dataListener. dataListener stores
 * the feed state, updates the adapter and saves the newest timestamp, or shows an error with an
 * action. filters and stats are shared by these callbacks and the click listeners;
 * updateEmptyState and updateFilterViews need filters to be set first, and every change to the
 * fragment's views is skipped while those views are null.
 */
package newsfeed.presenter;

import android.view.View;

import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;
import app.feed.model.Entry;
import app.feed.model.EntryFlags;
import app.feed.model.FeedState;
import app.feed.task.FetchEntriesTask;
import app.feed.task.LoadStateTask;
import app.feed.task.SaveSeenStateTask;
import app.feed.task.SaveTimestampTask;
import app.feedback.callbacks.FeedbackMessageListener;
import app.feedback.callbacks.FeedbackResultListener;
import app.newsfeed.NewsFeedAdapter;
import app.newsfeed.NewsFeedFragment;
import app.notify.NotificationHelper;
import app.ui.ViewInitializer;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.ProgressErrorView;

public class NewsfeedPresenter {

    /**
     * Must be a NewsFeedFragment, because every use casts it to that class.
     */
    public final NewsfeedScreen screen;
    public final FetchEntriesTask loader;
    public final SaveTimestampTask itemRefresher;
    public final ErrorMessageProvider messageFormatter;
    /**
     * The LoadStateTask run by load; it delivers EntryFlags to filterListener.
     */
    public final LoadStateTask viewHolder;
    /**
     * Background task that is given the current filters to store after each toggle.
     */
    public final SaveSeenStateTask filterSaver;

    /**
     * Null until filterListener receives the flags. toggleFilter checks for null, but
     * updateEmptyState and updateFilterViews dereference it directly.
     */
    public EntryFlags filters;
    /**
     * Feed state from the latest successful fetch; while it is null the filter counters show "-".
     */
    public FeedState stats;

    public NewsfeedPresenter(NewsfeedScreen screen, FetchEntriesTask loader, LoadStateTask viewHolder, SaveSeenStateTask filterSaver, SaveTimestampTask itemRefresher, ErrorMessageProvider messageFormatter) {
        this.screen = screen;
        this.loader = loader;
        this.itemRefresher = itemRefresher;
        this.messageFormatter = messageFormatter;
        this.viewHolder = viewHolder;
        this.filterSaver = filterSaver;
    }

    public FeedbackResultListener dataListener = new FeedbackResultListener() {
        @Override public void onSuccess(FeedState feedData) {
            stats = feedData;
            NewsFeedFragment fragment = (NewsFeedFragment) screen;
            EntryFlags currentFilters = filters;
            NewsFeedAdapter adapter = fragment.feedAdapter;
            adapter.feedData = feedData;
            adapter.setFeed(currentFilters);

            ViewInitializer views = fragment.views;
            if (views != null) {
                // Only with views present: all notifications are cancelled, the empty-list message
                // is set with no action, and the feed's newest timestamp is stored in the
                // background.
                NotificationHelper.NotificationHelperHolder.getInstance(views.context).cancelAll2();
                fragment.views.feedback.setMessage(R.string.my_notifications_empty_message);
                fragment.views.feedback.setStatus(ProgressErrorView.Status.MESSAGE_WITHOUT_ACTION);

                // remember the newest timestamp that has been shown
                SaveTimestampTask timestampSaver = fragment.presenter.itemRefresher;
                // The task reads timestamp when it runs, so the value is assigned before execute.
                timestampSaver.timestamp = feedData.latestTimestamp;
                timestampSaver.executor.execute(timestampSaver);
            }
            // Called outside the views check, because the method checks views itself. It needs
            // filters to be non-null, which holds here because in this class the fetch is started
            // only from filterListener, after filters is assigned.
            updateFilterViews();
        }

        @Override public void onError(ApiException error) {
            // On error, stats and filters are left as they were; only the feedback view changes,
            // to the error text with an action.
            String message = messageFormatter.describeError(error);
            NewsFeedFragment fragment = (NewsFeedFragment) screen;
            NewsFeedFragment.NewsFeedViews views = fragment.views;
            if (views != null) {
                views.feedback.setMessage(message);
                fragment.views.feedback.setStatus(ProgressErrorView.Status.MESSAGE_WITH_ACTION);
            }
        }
    };

    /**
     * Each call re-reads the filter flags before fetching, so filters is replaced on every load.
     */
    public void load() {
        NewsFeedFragment.NewsFeedViews views = ((NewsFeedFragment) screen).views;
        if (views != null) {
            views.feedback.setStatus(ProgressErrorView.Status.LOADING);
        }
        // The listener is set on the shared task before execute, so the run that follows reports
        // to filterListener.
        viewHolder.entryListener = filterListener;
        viewHolder.backgroundExecutor.execute(viewHolder);
    }

    /**
     * Flips one flag (for example, SOCIAL on becomes off), refreshes the adapter, warning and
     * buttons at once, then saves in the background. The saver receives the same EntryFlags object
     * by reference, so later toggles change what it holds.
     */
    public void toggleFilter(Entry.EntryType type) {
        if (filters == null) {
            return;
        }

        filters.setFlag(type, !filters.hasFlag(type));
        updateEmptyState();
        updateFilterViews();

        filterSaver.state = filters;
        filterSaver.executor.execute(filterSaver);
    }

    public FeedbackMessageListener filterListener = new FeedbackMessageListener() {
        @Override public void onMessage(EntryFlags response) {
            filters = response;
            updateEmptyState();
            updateFilterViews();

            loader.entriesListener = dataListener;
            // The listener and lastTimestamp are set on the shared fetch task each time before
            // execute, so values from earlier runs do not carry over.
            loader.lastTimestamp = 0L;
            loader.backgroundExecutor.execute(loader);
        }
    };

    /**
     * Updates the four filterable types in the filter bar; OTHER has no button. An enabled type
     * gets its colored background, a white icon and white text, and a disabled type gets the
     * disabled drawables and text color. Each label's text is then replaced by its count:
     * stats.countOf(SOCIAL) of 3 shows "3", and every label shows "-" while stats is null.
     */
    public final void updateFilterViews() {

        Entry.EntryType userContent = Entry.EntryType.USER_CONTENT;
        boolean hasUserContent = filters.hasFlag(userContent);
        Entry.EntryType subscriptionContent = Entry.EntryType.SUBSCRIPTION_CONTENT;
        boolean hasSubscription = filters.hasFlag(subscriptionContent);
        Entry.EntryType social = Entry.EntryType.SOCIAL;
        boolean hasSocial = filters.hasFlag(social);
        Entry.EntryType comments = Entry.EntryType.COMMENTS;
        boolean hasActions = filters.hasFlag(comments);

        NewsFeedFragment fragment = (NewsFeedFragment) screen;
        NewsFeedFragment.NewsFeedViews views = fragment.views;
        if (views != null) {
            views.filterUserContentButton.setBackgroundResource(hasUserContent ? R.drawable.solid_newsfeed_user_content : R.drawable.solid_newsfeed_disabled);
            fragment.views.filterSubscriptionButton.setBackgroundResource(hasSubscription ? R.drawable.solid_newsfeed_subscription_content
                    : R.drawable.solid_newsfeed_disabled);
            fragment.views.filterSocialButton.setBackgroundResource(hasSocial ? R.drawable.solid_newsfeed_social : R.drawable.solid_newsfeed_disabled);
            fragment.views.filterCommentsButton.setBackgroundResource(hasActions ? R.drawable.solid_newsfeed_comments : R.drawable.solid_newsfeed_disabled);

            int userContentIcon = hasUserContent ? R.drawable.icon_newsfeed_category_user_content_white
                    : R.drawable.icon_newsfeed_category_user_content_disabled;
            int subscriptionIcon = hasSubscription ? R.drawable.icon_newsfeed_category_subscription_content_white
                    : R.drawable.icon_newsfeed_category_subscription_content_disabled;
            int socialIcon = hasSocial ? R.drawable.icon_newsfeed_category_social_white
                    : R.drawable.icon_newsfeed_category_social_disabled;
            int commentsIcon = hasActions ? R.drawable.icon_newsfeed_category_comments_white
                    : R.drawable.icon_newsfeed_category_comments_disabled;
            fragment.views.filterUserContentLabel.setCompoundDrawablesWithIntrinsicBounds(userContentIcon, 0, 0, 0);
            fragment.views.filterSubscriptionLabel.setCompoundDrawablesWithIntrinsicBounds(subscriptionIcon, 0, 0, 0);
            fragment.views.filterSocialLabel.setCompoundDrawablesWithIntrinsicBounds(socialIcon, 0, 0, 0);
            fragment.views.filterCommentsLabel.setCompoundDrawablesWithIntrinsicBounds(commentsIcon, 0, 0, 0);

            fragment.views.filterUserContentLabel.setTextColor(fragment.views.context.getResources()
                    .getColor(hasUserContent ? android.R.color.white : R.color.newsfeed_hightlight_disabled_text));
            fragment.views.filterSubscriptionLabel.setTextColor(fragment.views.context.getResources()
                    .getColor(hasSubscription ? android.R.color.white : R.color.newsfeed_hightlight_disabled_text));
            fragment.views.filterSocialLabel.setTextColor(fragment.views.context.getResources()
                    .getColor(hasSocial ? android.R.color.white : R.color.newsfeed_hightlight_disabled_text));
            fragment.views.filterCommentsLabel.setTextColor(fragment.views.context.getResources()
                    .getColor(hasActions ? android.R.color.white : R.color.newsfeed_hightlight_disabled_text));
        }

        // counters show "-" until the feed data has been loaded
        String userContentCount = "-";
        String subscriptionCount;
        String socialCount;
        String commentsCount;
        if (stats != null) {
            userContentCount = String.valueOf(stats.countOf(userContent));
            subscriptionCount = String.valueOf(stats.countOf(subscriptionContent));
            socialCount = String.valueOf(stats.countOf(social));
            commentsCount = String.valueOf(stats.countOf(comments));
        } else {
            subscriptionCount = "-";
            socialCount = "-";
            commentsCount = "-";
        }

        NewsFeedFragment textFragment = (NewsFeedFragment) screen;
        NewsFeedFragment.NewsFeedViews textViews = textFragment.views;
        if (textViews != null) {
            textViews.filterUserContentLabel.setText(userContentCount);
            textFragment.views.filterSubscriptionLabel.setText(subscriptionCount);
            textFragment.views.filterSocialLabel.setText(socialCount);
            textFragment.views.filterCommentsLabel.setText(commentsCount);
        }

    }

    /**
     * Passes the flags to the adapter, then shows allFiltersWarning when no type except OTHER is
     * enabled. With only OTHER on, isEmpty stays true and the warning is shown.
     */
    public final void updateEmptyState() {

        ((NewsFeedFragment) screen).feedAdapter.setFeed(filters);

        boolean isEmpty = true;
        for (Entry.EntryType entryType : Entry.EntryType.values()) {
            if (entryType != Entry.EntryType.OTHER && filters.hasFlag(entryType)) {
                isEmpty = false;
                break;
            }
        }

        NewsFeedFragment.NewsFeedViews views = ((NewsFeedFragment) screen).views;
        if (views != null) {
            views.allFiltersWarning.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }

    }

}
