package app.newsfeed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;
import com.pelrano.memedroid.views.widgets.ProgressErrorView;
import com.tonicartos.superslim.LayoutManager;

import app.base.BaseFragment;
import app.core.task.MainThreadExecutor;
import app.di.ErrorMessageProvider;
import app.di.NetworkClientFactory;
import app.core.main.executor.ExecutorTaskRunner;
import app.feed.task.FetchEntriesTask;
import app.feed.task.LoadStateTask;
import app.feed.task.SaveSeenStateTask;
import app.feed.task.SaveTimestampTask;
import com.pelrano.memedroid.ItemIdsGalleryActivity;
import app.notify.NotificationHelper.ActiveCheck;
import app.notify.NotificationHelper;
import app.ui.ViewInitializer;
import newsfeed.presenter.NewsfeedPresenter;
import newsfeed.presenter.NewsfeedScreen;

/** Manages a list of notifications. */
public class NewsFeedFragment extends BaseFragment implements NewsfeedScreen {

    /**
     * Set in onCreateView and nulled in onDestroyView. Anything that runs while the view is gone
     * must check it for null.
     */
    public NewsFeedFragment.NewsFeedViews views;
    /**
     * Created with the fragment, so it survives view recreation and keeps its items.
     */
    public NewsFeedAdapter feedAdapter = new NewsFeedAdapter();
    public NewsfeedPresenter presenter;
    /**
     * Registered only between onResume and onPause. It returns false once the fragment is
     * detached. Otherwise it queues a reload on the UI thread and returns true, so every check
     * also triggers that reload.
     */
    public final ActiveCheck visibilityListener = new ReloadOwner() {
        @Override
        public boolean isActive() {
            Activity activity = getActivity();
            if (activity == null) {
                return false;
            }

            activity.runOnUiThread(new ReloadRunnable(this));
            return true;
        }
    };

    /**
     * Opens the tapped meme by id. Taps arriving after the fragment is detached are ignored.
     */
    public final ThumbnailClickListener2 thumbnailListener = new ItemCallbacks() {
        @Override
        public void onThumbnailClick(long id, View sharedElemView) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            ItemIdsGalleryActivity.start(activity, id);
        }

        @Override
        public FragmentActivity getLifecycleActivity() {
            return NewsFeedFragment.this.getActivity();
        }
    };

    /** Called once the fragment is associated with its activity. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called to do initial creation of a fragment.
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // services
        final NewsFeedServices services = NewsFeedServices.getInstance(getActivity());
        // The services object stores only the application context, although an activity is passed
        // in. Each task below gets its own store instances.
        ExecutorTaskRunner taskRunner = NetworkClientFactory.cookieStore;
        MainThreadExecutor mainThreadExecutor = NetworkClientFactory.codec;
        FetchEntriesTask fetchTask = new FetchEntriesTask(taskRunner, mainThreadExecutor,
                services.createApiSource(), services.createPreferenceStore());
        LoadStateTask loadTask = new LoadStateTask(taskRunner, mainThreadExecutor, services.createCacheStore());
        SaveSeenStateTask saveSeenStateTask = services.createFeedLoader();
        SaveTimestampTask saveTimestampTask = services.createEventStore();
        ErrorMessageProvider errorMessageProvider = new ErrorMessageProvider(services.appContext);
        presenter = new NewsfeedPresenter(this,
                fetchTask, loadTask, saveSeenStateTask, saveTimestampTask, errorMessageProvider);

        // Set in onCreate, so the adapter has its callback before onViewCreated attaches it to the
        // list.
        feedAdapter.clickListener = thumbnailListener;
    }

    /** Creates the view. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_newsfeed, container, false);
        views = new NewsFeedFragment.NewsFeedViews(ret);
        return ret;
    }

    /**
     * Called when the view previously created by {@link
     * #onCreateView} has been detached from the fragment.  The next time the
     * fragment needs to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a non-null
     * view.  Internally it is called after the view's state has been saved but
     * before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view hierarchy is not retained; the adapter and its items
        // remain.
        views = null;
    }

    /**
     * Shows the help dialog when the help menu item is selected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.menu_news_feed_list_help) {
            // The tag lookup keeps repeated taps from stacking a second help dialog. Both calls
            // must use the same tag.
            if (getFragmentManager().findFragmentByTag("JyH6h/KDgsDgnAhx-") == null) {
                NewsfeedHelpDialog fragment = new NewsfeedHelpDialog();
                fragment.show(getFragmentManager(), "JyH6h/KDgsDgnAhx-");
            }
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    /** A builder for this fragment's options menu. */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.news_feed_list, menu);
    }

    /** Called when views should be initialized after the fragment is created. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on views having been set in onCreateView.
        views.list.setEmptyView(views.feedback);
        LayoutManager manager = new LayoutManager(view.getContext());
        views.list.setLayoutManager(manager);
        views.list.setAdapter(feedAdapter);

        views.feedback.setActionButtonOnClickListener(new ClearClickListener(this));
        views.filterUserContentButton.setOnClickListener(new UserContentFilterClickListener(this));
        views.filterSubscriptionButton.setOnClickListener(new SubscriptionFilterClickListener(this));
        views.filterSocialButton.setOnClickListener(new SocialFilterClickListener(this));
        views.filterCommentsButton.setOnClickListener(new CommentsFilterClickListener(this));
        views.resetFiltersButton.setOnClickListener(new SelectAllFiltersClickListener(this));
    }

    /** Loads the feed and starts listening for notification checks. */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first.
        presenter.load();
        {
            FragmentActivity activity = getActivity();
            NotificationHelper notifier = NotificationHelper.NotificationHelperHolder.getInstance(activity);
            // Paired with the removal in onPause, so the check stays registered only while the
            // fragment is resumed.
            notifier.registerCheck(visibilityListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        {
            FragmentActivity activity = getActivity();
            NotificationHelper notifier = NotificationHelper.NotificationHelperHolder.getInstance(activity);
            notifier.unregisterCheck(visibilityListener);
        }
    }

    /**
     * The row click callback handed to the adapter; renderers reach the fragment through it.
     */
    public abstract class ItemCallbacks implements ThumbnailClickListener2 {
        public final NewsFeedFragment fragment = NewsFeedFragment.this;
    }

    /**
     * A visibility check that knows its fragment, so a queued ReloadRunnable can reach the
     * presenter.
     */
    public abstract class ReloadOwner implements ActiveCheck {
        public final NewsFeedFragment fragment = NewsFeedFragment.this;
    }

    /**
     * Holds the fragment's view references, filled in by initView from the inflated root.
     */
    public final class NewsFeedViews extends ViewInitializer {

        public ProgressErrorView feedback;
        public EmptyRecyclerView list;
        public View filterUserContentButton;
        public View filterSubscriptionButton;
        public View filterSocialButton;
        public View filterCommentsButton;
        public TextView filterUserContentLabel;
        public TextView filterSubscriptionLabel;
        public TextView filterSocialLabel;
        public TextView filterCommentsLabel;
        public View allFiltersWarning;
        public View resetFiltersButton;

        public NewsFeedViews(View rootView) {
            super(rootView);
        }

        @Override
        public void initView(View rootView) {
            feedback = rootView.findViewById(R.id.my_notifications_background_feedback);
            list = rootView.findViewById(R.id.newsfeed_list);
            filterUserContentButton = rootView.findViewById(R.id.newsfeed_button_filter_user_content);
            filterSubscriptionButton = rootView.findViewById(R.id.newsfeed_button_filter_subscription_content);
            filterSocialButton = rootView.findViewById(R.id.newsfeed_button_filter_social);
            filterCommentsButton = rootView.findViewById(R.id.newsfeed_button_filter_comments);
            filterUserContentLabel = rootView.findViewById(R.id.newsfeed_label_filter_user_content);
            filterSubscriptionLabel = rootView.findViewById(R.id.newsfeed_label_filter_subscription_content);
            filterSocialLabel = rootView.findViewById(R.id.newsfeed_label_filter_social);
            filterCommentsLabel = rootView.findViewById(R.id.newsfeed_label_filter_comments);
            allFiltersWarning = rootView.findViewById(R.id.newsfeed_view_all_filters_disabled_warning);
            resetFiltersButton = rootView.findViewById(R.id.newsfeed_button_reset_filters);
        }
    }
}
