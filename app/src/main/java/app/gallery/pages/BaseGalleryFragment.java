/*
 * Paged gallery screen that binds a pager adapter, view holder and presenter together and forwards
 * each lifecycle step to them. The adapter must already be set when onCreateView runs, because
 * that method builds the adapter's page list controller and reads its items without a null check.
 * onViewCreated wires the pager, buttons and menu, then asks the presenter to load with the key
 * from getQueryKey. viewHolder and galleryViewHolder exist only while the view does, so most
 * methods return early when they are null. User actions (vote, share, download, comments) all
 * start from getCurrentItem, which turns the selected pager page into a content index before
 * reading items.
 */
package app.gallery.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.ads.controller.listener.AdListController;
import app.ads.policy.AdPolicy;
import app.base.BaseFragment;
import app.core.main.rating.domain.RatingPolicy;
import app.core.permission.PermissionHelper;
import app.feed.vote.FeedPresenter;
import app.feed.vote.FeedPresenterImpl;
import app.feed.vote.VoteCallback;
import app.gallery.model.GalleryItem;
import app.item.task.VoteTask;
import app.media.download.ImageDownloadDialog;
import app.media.download.VideoDownloadDialog;
import app.share.ShareManager;

import com.pelrano.memedroid.LoginActivity;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.zalvarex.memedroid.gallery.core.views.OptionsMenuController;
import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every paged gallery screen. Subclasses build their presenter and the pieces below in
 * onCreate; this class owns the pager, the vote buttons, the options menu and the feedback
 * background, and forwards the fragment lifecycle to the presenter.
 */
public abstract class BaseGalleryFragment extends BaseFragment implements FeedPresenter.FeedView {

    /**
     * Set by the subclass in onCreate. FeedPresenterImpl (and its subclasses) drive this view.
     */
    public FeedPresenter presenter;

    /**
     * Read in onCreateView without a null check, so a subclass must assign it before the view is
     * created. The page-change, resume and pause paths do check it for null.
     */
    public GalleryPagerAdapter adapter;
    /**
     * The content the fragment holds: the adapter's item list, set once the adapter is wired up.
     */
    public List<GalleryItem> items;
    public PermissionHelper permissionHelper;
    public AdPolicy adPolicy;
    public ShareManager shareManager;
    public ActivityHolder loginNavigator;

    /**
     * Ad slots of the pager. positionMapper turns pager positions into content indexes; both are
     * the adapter's page state.
     */
    public AdListController adLoader;
    /**
     * After onViewCreated both fields hold the adapter's single pageState object. Before that they
     * are null, which onItemsAppended checks for adLoader.
     */
    public AdListController positionMapper;

    /**
     * Null outside onCreateView..onDestroyView. galleryViewHolder is the same object.
     */
    public ViewHolder viewHolder;
    public GalleryViewHolder galleryViewHolder;

    /**
     * Work that must wait until the fragment is resumed again.
     */
    public final List<Runnable> pendingActions = new ArrayList<>();

    /**
     * showOptionsMenu resets both flags to false, and downloadCurrentItem does nothing while
     * fullyLoaded is false.
     */
    public boolean fullyLoaded;
    public boolean contentAvailable;

    /**
     * Kept in a field so that onDestroyView can remove this same instance from the pager.
     */
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (adapter != null) {
                adapter.renderer.onPageSelected(position);
            }
            // The default onItemSelected rebinds the current item through the presenter and then
            // refreshes the previous and next buttons.
            onItemSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (adapter != null) {
                // Any non-idle state, dragging or settling, counts as scrolling. The renderer
                // hears false only once the pager comes to rest.
                adapter.renderer.setScrolling(state != ViewPager.SCROLL_STATE_IDLE);
            }
        }
    };

    /**
     * One instance lives as long as the fragment and is given to each new options menu controller
     * in onViewCreated.
     */
    public final GalleryCallbacks galleryCallbacks = new GalleryCallbacks(this);

    /** A downward swipe on a page opens the options menu. */
    public final SwipeEventHub.SwipeListener swipeListener = direction -> {
        // Other directions are ignored. The listener is added to the hub in onResume and removed
        // in onPause, so swipes are heard only while the fragment is resumed.
        if (direction == SwipeEventHub.SwipeDirection.DOWN) {
            viewHolder.optionsMenuController.showMenu(true);
        }
    };

    /**
     * Screens that return true use the alternate layout.
     */
    public boolean usesAlternateLayout() {
        // The default false picks the standard layout in onCreateView.
        return false;
    }

    public String getEmptyMessage() {
        // showEmpty sets this message when the adapter has no pages. Subclasses may override it to
        // give their own text.
        return getString(R.string.gallery_empty_message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout choice is made again each time the view is created, so usesAlternateLayout
        // should return the same value for the whole life of the fragment.
        int layout = usesAlternateLayout() ? R.layout.fragment_base_gallery_alternate : R.layout.fragment_base_gallery;
        View root = inflater.inflate(layout, container, false);
        // The adapter keeps its page list (content, ad and rate-app pages) in this controller.
        if (adapter.pageState == null) {
            // Only the first view creation builds the controller. A view rebuilt later reuses the
            // one the adapter already holds, so its pages and the rateAppEnabled choice made here
            // are kept.
            adapter.pageState = new AdListController(getActivity(), new AdListController.Options());
            // The adapter listens to its own page list, so changes to the list reach the adapter.
            adapter.pageState.listener = adapter;
            // The rate-app page joins the pager when the rating rules say so.
            adapter.pageState.rateAppEnabled = new RatingPolicy(getComponent().ratingStore(), getComponent().launchCounter()).shouldSuggestRating(System.currentTimeMillis());
        }
        // Each new view replaces the page listener with a fresh callback bound to this fragment.
        adapter.pageListener = new AdapterCallback(this);
        // This is the adapter's own list object, not a copy, so items added to the adapter show up
        // here as well.
        items = adapter.items;
        viewHolder = new ViewHolder(root);
        // Both names point to one holder, and both are set to null together in onDestroyView.
        galleryViewHolder = viewHolder;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewHolder holder = viewHolder;
        // These are taken here rather than earlier because onCreateView has just made sure
        // pageState is not null.
        positionMapper = adapter.pageState;
        adLoader = adapter.pageState;
        holder.pager.setAdapter(adapter);
        // This pairs with the removal in onDestroyView, so a recreated view never has two
        // listeners on it.
        holder.pager.addOnPageChangeListener(pageChangeListener);
        // The pager reports no selection for the page it opens on, so the renderer (which plays
        // the selected video) is told here.
        adapter.renderer.onPageSelected(holder.pager.getCurrentItem());
        // Each button gets a listener that holds this fragment, and those listeners decide the
        // vote direction.
        holder.upvoteButton.setOnClickListener(new ActionOneClickListener(this));
        holder.downvoteButton.setOnClickListener(new ActionTwoClickListener(this));
        // findViewById returns null when the inflated layout lacks a view, so the next, previous
        // and comments buttons are optional.
        if (holder.nextButton != null) {
            holder.nextButton.setOnClickListener(new NextPageClickListener(this));
        }
        if (holder.previousButton != null) {
            holder.previousButton.setOnClickListener(new PreviousPageClickListener(this));
        }
        if (holder.commentsButton != null) {
            holder.commentsButton.setOnClickListener(v -> openComments());
        }
        // Options menu actions of the new view are routed through the fragment-wide callbacks
        // object.
        holder.optionsMenuController.actionHandler = galleryCallbacks;
        // Every newly created view starts with its options menu hidden.
        holder.optionsMenuController.hideMenu(false);
        if (permissionHelper != null) {
            // A result passed to onRequestPermissionsResult reaches this callback through
            // permissionHelper.
            permissionHelper.permissionCallback = new FragmentPermissionCallback(this);
        }
        if (presenter != null) {
            // Loading starts once per view creation, after the pager and its listeners are ready.
            presenter.load(getQueryKey());
        }
        // The navigation buttons are set for the page the pager opens on.
        updateNavigationButtons();
    }

    /**
     * The cache key handed to the presenter's load; the presenter keeps its own key when it
     * overrides getQuery.
     */
    public String getQueryKey() {
        // A non-null query from a FeedPresenterImpl wins over the class name.
        if (presenter instanceof FeedPresenterImpl) {
            String query = ((FeedPresenterImpl) presenter).getQuery();
            if (query != null) {
                return query;
            }
        }
        // For example, a subclass named app.gallery.pages.HotFragment that has no query gets the
        // key "app.gallery.pages.HotFragment", so each screen class gets its own key.
        return getClass().getName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This pairs with the removal in onPause, so the hub never holds a paused fragment's
        // listener.
        SwipeEventHub.instance.listeners.add(swipeListener);
        if (adapter != null) {
            adapter.renderer.onResume();
        }
        if (presenter != null) {
            presenter.onResume();
        }
        // Work deferred while paused runs now, once.
        List<Runnable> actions = new ArrayList<>(pendingActions);
        // The list is copied and cleared before anything runs, so an action that queues new work
        // adds it for the next resume. It also avoids changing the list while it is being looped
        // over.
        pendingActions.clear();
        for (Runnable action : actions) {
            action.run();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SwipeEventHub.instance.listeners.remove(swipeListener);
        if (adapter != null) {
            adapter.renderer.onPause();
        }
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the listener and the adapter from the old pager matters because the adapter
        // field outlives this view and is attached again to the next one.
        if (viewHolder != null) {
            viewHolder.pager.removeOnPageChangeListener(pageChangeListener);
            viewHolder.pager.setAdapter(null);
        }
        if (presenter != null) {
            // The presenter hears onDestroyView while viewHolder is still set, and the fields are
            // cleared only after that.
            presenter.onDestroyView();
        }
        viewHolder = null;
        galleryViewHolder = null;
        // super is called last, after this class has released its own views.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told after the fragment itself has been destroyed.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // Without a helper the result is dropped.
            permissionHelper.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

    /*
     * FeedView
     */

    @Override
    public void showEmpty() {
        // Until the view exists there is no pager or feedback view to update.
        if (viewHolder == null) {
            return;
        }
        updateNavigationButtons();
        // When pages exist only the navigation buttons are refreshed, and the message view is left
        // unchanged.
        if (adapter.isEmpty()) {
            viewHolder.backgroundFeedback.setMessage(getEmptyMessage());
            viewHolder.backgroundFeedback.setAsShowMessage(false);
        }
    }

    /*
     * Pager
     */

    public void onItemSelected(int position) {
        // Subclasses may override this to react to page changes, and by default it only rebinds.
        refreshCurrentItem();
    }

    public void refreshCurrentItem() {
        // Only a FeedPresenterImpl can rebind the current item. With any other presenter only the
        // navigation buttons change.
        if (presenter instanceof FeedPresenterImpl) {
            ((FeedPresenterImpl) presenter).updateCurrent();
        }
        updateNavigationButtons();
    }

    public void onItemsAppended() {
        updateNavigationButtons();
        // More content gives room for the next ad page.
        if (adLoader != null) {
            // adLoader stays null until onViewCreated, so appends that come earlier load no ad.
            adLoader.loadNextAd();
        }
    }

    /**
     * The item on the selected page, or null when the pager is empty or shows an ad.
     */
    public GalleryItem getCurrentItem() {
        if (viewHolder == null || adapter == null || adapter.isEmpty()) {
            return null;
        }
        int page = viewHolder.pager.getCurrentItem();
        AdListController pages = adapter.pageState;
        if (pages != null) {
            // An ad page has no content item, so it gives null even when content exists.
            if (pages.isAdAt(page)) {
                return null;
            }
            // This turns a pager page into a content index. Without a page controller, page 3
            // reads items.get(3) directly.
            page = pages.findNearestAdPosition(page);
        }
        // A mapped index that is negative or past the end of the list gives null rather than
        // throwing.
        if (page < 0 || page >= adapter.items.size()) {
            return null;
        }
        return adapter.items.get(page);
    }

    public void selectItemById(long id) {
        if (viewHolder == null || adapter == null) {
            return;
        }
        // This is a linear scan in which the first item with a matching id wins. An id that is not
        // found leaves the pager where it is.
        for (int i = 0; i < adapter.items.size(); i++) {
            if (adapter.items.get(i).getId() == id) {
                // The content index becomes a pager page, so ad pages placed before it are
                // counted. A negative result skips the move.
                int page = adapter.pageState != null ? adapter.pageState.findAdPosition(i) : i;
                if (page >= 0) {
                    // Passing false jumps straight to the page without smooth scrolling.
                    viewHolder.pager.setCurrentItem(page, false);
                }
                return;
            }
        }
    }

    public void updateNavigationButtons() {
        if (viewHolder == null) {
            return;
        }
        int page = viewHolder.pager.getCurrentItem();
        int count = adapter.getCount();
        if (viewHolder.previousButton != null) {
            // With 5 pages, page 0 hides previous and page 4 hides next. INVISIBLE keeps each
            // button's space in the layout.
            viewHolder.previousButton.setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if (viewHolder.nextButton != null) {
            // With 0 pages, page 0 < -1 is false, so next is hidden as well.
            viewHolder.nextButton.setVisibility(page < count - 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void refresh() {
        // Other presenter types have no paging controller, so for them refresh does nothing.
        if (presenter instanceof FeedPresenterImpl) {
            ((FeedPresenterImpl) presenter).pagingController.reset();
        }
    }

    /*
     * Vote buttons and menus
     */

    public void setUpvoteVisible(boolean visible) {
        if (viewHolder != null) {
            // Any running vote slide is stopped first, so the button does not keep moving after
            // its visibility changes.
            viewHolder.upvoteButton.clearAnimation();
            viewHolder.upvoteButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setDownvoteVisible(boolean visible) {
        if (viewHolder != null) {
            viewHolder.downvoteButton.clearAnimation();
            viewHolder.downvoteButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Used while no item is bound: the options menu is shown with its actions disabled.
     */
    public void showOptionsMenu() {
        if (viewHolder == null) {
            return;
        }
        fullyLoaded = false;
        contentAvailable = false;
        OptionsMenuController options = viewHolder.optionsMenuController;
        // Every GalleryAction is hidden before the menu is redrawn.
        for (GalleryAction action : GalleryAction.values()) {
            options.setActionVisible(action, false);
        }
        updateOptionsMenu();
    }

    public void updateOptionsMenu() {
        // This redraws the fragment's menu. updateActionBar instead goes through the activity.
        invalidateMenu();
    }

    public void updateActionBar() {
        Activity activity = getLifecycleActivity();
        // getLifecycleActivity is null while the fragment is detached, and then the call is
        // skipped.
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public void hideFloatingActions() {
        if (viewHolder != null) {
            // Clearing the floating action and setting its button to GONE removes both the action
            // and the space it took.
            viewHolder.optionsMenuController.floatingAction = null;
            viewHolder.optionsMenuController.viewHolder.floatingActionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Slides the vote button sideways by the given fraction of its width, then back.
     */
    public Animation createVoteAnimation(Context context, float offset) {
        // The x offset is a fraction of the view's own width, and y stays at 0. With a 100px
        // button, 0.35 slides it 35px right and -0.35 slides it 35px left.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, offset,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
        // REVERSE with a repeat count of 1 plays forward and then backward once, so the button
        // returns home after twice the short duration.
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        return animation;
    }

    public void onOtherAction() {
    }

    /** The url of the item's image or video file. */
    public static String mediaUrl(GalleryItem item) {
        if (item instanceof app.gallery.model.VideoItem) {
            return ((app.gallery.model.VideoItem) item).getFullUrl();
        }
        // Any other item type has no media url and gives null.
        return item instanceof app.gallery.model.ImageItem ? ((app.gallery.model.ImageItem) item).getFullUrl() : null;
    }

    /**
     * The SHARE action: the share dialog of the item's kind fetches its file and sends it, captioned
     * with the item's share link.
     */
    public void shareCurrentItem() {
        GalleryItem item = getCurrentItem();
        Activity activity = getLifecycleActivity();
        // The fragment manager is null when the fragment is not attached, and then no dialog can
        // be shown.
        if (item == null || activity == null || getFragmentManager() == null) {
            return;
        }
        // The link depends on the item's id and source and on the account service of this
        // activity.
        String link = new app.share.url.ShareUrlBuilder(app.account.AccountService.Provider.getInstance(activity))
                .buildShareUrl(item.getId(), item.getSource());
        Bundle arguments = new Bundle();
        // A null title is sent as an empty string.
        arguments.putString("JkIKuHyb6F-JGs", item.getTitle() != null ? item.getTitle() : "");
        arguments.putString("LLoKIk9j78NxvDgMkd", mediaUrl(item));
        androidx.fragment.app.DialogFragment dialog;
        // The dialog class follows the item type: video items get the video share task and all
        // others the image one.
        if (item instanceof app.gallery.model.VideoItem) {
            // ShareVideoTask reads its caption under another key than ShareImageTask.
            arguments.putString("OkiJCbDXbvGHkDklvB", link);
            dialog = new app.share.media.ShareVideoTask();
        } else {
            arguments.putString("LokU6H6B4gs2-J5sAds", link);
            dialog = new app.share.media.ShareImageTask();
        }
        dialog.setArguments(arguments);
        // Both dialog kinds use the same tag in the fragment manager.
        dialog.show(getFragmentManager(), "gallery_share_dialog");
    }

    /** The comments button: the host activity opens the current item's comments. */
    public void openComments() {
        GalleryItem item = getCurrentItem();
        // Hosts that do not implement the callbacks interface ignore the button, and so does a
        // page with no current item, such as an ad page.
        if (item != null && getActivity() instanceof app.core.main.gallery.ui.pages.GalleryFragment.GalleryCallbacks) {
            ((app.core.main.gallery.ui.pages.GalleryFragment.GalleryCallbacks) getActivity()).openComments(item.getId(), 0L);
        }
    }

    public void showLoginRequired() {
        Activity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        // The cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.gallery_login_required_message)
                .setPositiveButton(R.string.gallery_login_required_login, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // The activity is read again at click time, because the fragment may have
                        // been detached while the dialog was open.
                        Activity host = getLifecycleActivity();
                        if (host != null) {
                            host.startActivity(new android.content.Intent(host, LoginActivity.class));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /*
     * Download
     */

    /**
     * Saves the current item. Without the storage permission it is asked for first (askFirst
     * explains why before the system prompt is shown).
     */
    public void downloadCurrentItem(boolean askFirst) {
        Activity activity = getLifecycleActivity();
        if (activity == null || !fullyLoaded) {
            return;
        }
        // The permission is checked only below API level 29. From 29 on, the save dialog opens
        // straight away.
        if (android.os.Build.VERSION.SDK_INT < 29
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (askFirst) {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.gallery_storage_permission_rationale)
                        .setPositiveButton(android.R.string.ok, new DismissDialogListener(this))
                        .show();
            } else {
                requestStoragePermission(false);
            }
            // Both branches return, so the save dialog never opens while the permission is
            // missing.
            return;
        }
        showItemInfoDialog();
    }

    public void requestStoragePermission(boolean explain) {
        // Request code 1 is the value that onRequestPermissionsResult passes on to
        // permissionHelper.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Opens the save dialog for the current item: video items get the video saver, all others the
     * image saver.
     */
    public void showItemInfoDialog() {
        GalleryItem item = getCurrentItem();
        if (item == null || getFragmentManager() == null) {
            return;
        }
        // The same keys are read by both download dialogs.
        Bundle arguments = new Bundle();
        arguments.putString("LLoKIk9j78NxvDgMkd", mediaUrl(item));
        arguments.putString("OlYbuyjhFCjb8jFGx", item.getSource());
        arguments.putLong("PokUJngUSDgA2f_d", item.getId());
        arguments.putString("IkIKuNU_FsUJGs", item.getTitle() != null ? item.getTitle() : "");
        // The timestamp goes into the arguments as a long, next to the id.
        arguments.putLong("OkiJCbDXbvGHkDklvB", item.getTimestamp());
        if (item instanceof app.gallery.model.VideoItem) {
            VideoDownloadDialog dialog = new VideoDownloadDialog();
            dialog.setArguments(arguments);
            dialog.show(getFragmentManager(), "gallery_download_dialog");
        } else {
            ImageDownloadDialog dialog = new ImageDownloadDialog();
            dialog.setArguments(arguments);
            dialog.show(getFragmentManager(), "gallery_download_dialog");
        }
    }

    /*
     * Votes
     */

    /**
     * direction 1 votes up, 2 votes down. Only a fully loaded item not yet voted can be voted, and
     * only with a stored session.
     */
    public static void voteOnItem(BaseGalleryFragment owner, int direction) {
        GalleryItem item = owner.getCurrentItem();
        FeedPresenterImpl presenter = (FeedPresenterImpl) owner.presenter;
        // Both the voted state and the voting state block a new vote, so a second tap while a
        // request is running does nothing.
        if (item == null || presenter == null || !item.isFullyLoaded() || item.isVoted() || item.isVoting()) {
            return;
        }
        if (!presenter.cache.isAllowed()) {
            // A missing session shows the login dialog and leaves the vote state unchanged.
            owner.showLoginRequired();
            return;
        }
        // The pending state is drawn before the request is sent. VoteCallback later sets VOTED or
        // NOT_VOTED. Any direction other than 1, such as 2, gives VOTING_DOWN and DOWNVOTE.
        item.setVoteState(direction == 1 ? GalleryItem.VoteState.VOTING_UP : GalleryItem.VoteState.VOTING_DOWN);
        presenter.updateCurrent();

        // Each vote gets a task from the provider, and its item, vote and callback are all set
        // before it runs on its own background executor.
        VoteTask task = presenter.postRepository.get();
        task.itemId = item.getId();
        task.vote = direction == 1 ? VoteTask.VoteType.UPVOTE : VoteTask.VoteType.DOWNVOTE;
        // direction becomes the callback's position, and VoteCallback adds to the positive tallies
        // only when it is 1.
        task.callback = new VoteCallback(presenter, item, direction);
        task.backgroundExecutor.execute(task);
    }

    /*
     * Inner types
     */

    /**
     * Views of the gallery screen.
     */
    public static class GalleryViewHolder {
        public final Context context;
        public final View root;
        public final RelativeLayout layout;
        public final RelativeLayout contentContainer;
        public final ViewPager pager;
        /**
         * viewPager, autoHide and messageBar are second names for pager, hideController and
         * messageHelper, not separate objects.
         */
        public final ViewPager viewPager;
        public final BackgroundFeedbackView backgroundFeedback;
        public final OptionsMenuController optionsMenuController;
        public final View upvoteButton;
        public final View downvoteButton;
        public final TextView totalVotesText;
        public final TextView votePercentText;
        public final View nextButton;
        public final View previousButton;
        public final View commentsButton;
        public final AutoHideController hideController;
        public final AutoHideController autoHide;
        public final FlashMessage messageHelper;
        public final FlashMessage messageBar;

        public GalleryViewHolder(View root) {
            this.root = root;
            this.context = root.getContext();
            // All lookups run in the root that was passed in. Optional views that the layout lacks
            // stay null.
            this.layout = (RelativeLayout) root.findViewById(R.id.gallery_layout);
            this.contentContainer = (RelativeLayout) root.findViewById(R.id.gallery_content_container);
            this.pager = (ViewPager) root.findViewById(R.id.gallery_pager);
            this.viewPager = this.pager;
            this.backgroundFeedback = (BackgroundFeedbackView) root.findViewById(R.id.gallery_background_feedback);
            this.optionsMenuController = new OptionsMenuController(root.findViewById(R.id.gallery_options_menu));
            this.upvoteButton = root.findViewById(R.id.gallery_button_upvote);
            this.downvoteButton = root.findViewById(R.id.gallery_button_downvote);
            this.totalVotesText = (TextView) root.findViewById(R.id.gallery_label_total_votes);
            this.votePercentText = (TextView) root.findViewById(R.id.gallery_label_vote_percent);
            this.nextButton = root.findViewById(R.id.gallery_button_next);
            this.previousButton = root.findViewById(R.id.gallery_button_previous);
            this.commentsButton = root.findViewById(R.id.gallery_button_comments);
            this.hideController = new AutoHideController(root.findViewById(R.id.gallery_container_controls));
            this.autoHide = this.hideController;
            this.messageHelper = new FlashMessage((TextView) root.findViewById(R.id.gallery_label_message));
            this.messageBar = this.messageHelper;
        }
    }

    /**
     * This adds nothing to GalleryViewHolder and is the declared type of the viewHolder field.
     */
    public static class ViewHolder extends GalleryViewHolder {
        public ViewHolder(View root) {
            super(root);
        }
    }

    /**
     * Receives the options menu actions; OptionsMenuController reaches the fragment through it.
     */
    public static class GalleryCallbacks implements OptionsMenuController.ActionHandler {
        /**
         * This holds the fragment for as long as the fragment holds this callbacks object.
         */
        public final BaseGalleryFragment fragment;

        public GalleryCallbacks(BaseGalleryFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Hears from the pager adapter when a page has finished loading its item.
     */
    public static class AdapterCallback implements GalleryPagerAdapter.PageListener {
        public final BaseGalleryFragment fragment;

        public AdapterCallback(BaseGalleryFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * pos is a pager position. A load finishing on the selected page rebinds it, so vote
         * buttons and download follow the loaded state.
         */
        @Override
        public void onItemVisible(int pos) {
            // For example, a load that finishes on page 4 while page 2 is shown changes nothing,
            // and only a match with the current page rebinds it.
            if (fragment.viewHolder != null && fragment.viewHolder.pager.getCurrentItem() == pos) {
                fragment.refreshCurrentItem();
            }
        }
    }

    /**
     * Receives the storage permission result for the fragment.
     */
    public static class FragmentPermissionCallback implements PermissionHelper.PermissionCallback {
        public final BaseGalleryFragment gallery;

        public FragmentPermissionCallback(BaseGalleryFragment gallery) {
            this.gallery = gallery;
        }
    }
}
