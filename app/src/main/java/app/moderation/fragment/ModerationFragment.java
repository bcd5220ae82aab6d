/*
 * Runs the moderation screen, where the user votes items up or down or skips them. onCreate wires
 * the presenter's object graph by hand from the AppComponent, memoizing the moderation API,
 * repository and presenter providers with DoubleCheck. It also builds the image and video adapter
 * for the shown item and attaches itself to the presenter. onCreateView sets FLAG_SECURE on the
 * window and onDestroyView clears it only if it was not set before; between those two calls views
 * holds the layout's widgets. onViewCreated attaches the button listeners and starts the
 * presenter.
 */
package app.moderation.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import b.f.m.factories.ActivityModule;
import b.f.m.factories.ActivityProvider;
import b.f.m.factories.AppComponent;
import app.factories.providers.ApiServiceProvider;
import app.factories.providers.ApplicationContextProvider;
import app.factories.providers.ClientProvider;
import app.factories.providers.DataProvider;
import app.factories.providers.ExecutorProvider;
import app.factories.providers.FeedModule;
import app.factories.providers.ModerationApiModule;
import app.factories.providers.ModerationRepositoryModule;
import app.factories.providers.PresenterModule;
import app.factories.providers.ReportServiceProvider;
import app.factories.providers.SettingsProvider;
import app.feed.vote.ItemMapperProvider;
import app.feed.data.ApiResponseFactory;
import app.feed.data.ItemJsonParserFactory;
import app.feed.data.ItemMapperFactory;
import app.feed.data.PreferencesStore;
import app.gallery.pages.Availability;
import app.gallery.pages.FlashMessage;
import app.gallery.pages.GalleryItemAdapter;
import app.gallery.pages.ImagePageBinder;
import app.gallery.pages.VideoPageAdapter;
import app.image.load.AppImageLoader;
import b.f.m.video.loader.VideoLoader;
import report.moderation.HttpModerationApiFactory;
import report.moderation.ModerationRepositoryFactory;
import feed.items.ui.FeedPresenterProvider;
import feed.items.ui.FeedView;
import feed.items.ui.ItemsPresenter;
import feed.vote.task.LoadItemsTaskProvider;
import feed.vote.task.VoteTaskProvider;
import app.integrity.IntegrityCheckerFactory;
import app.ui.dialog.rules.ModerationRulesDialog;
import app.paging.util.AuthHolder;
import app.ui.ViewInitializer;
import app.base.BaseFragment;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackGalleryView;

import java.util.Objects;
import dagger.internal.DoubleCheck;

/**
 * Moderation screen: vote items up or down, or skip them.
 */
public class ModerationFragment extends BaseFragment implements FeedView {
    /**
     * Combines the image binder and the video page adapter; pausing, resuming and recycling all go
     * through its infoDelegate.
     */
    public GalleryItemAdapter feedbackController;
    /**
     * Enable state of the report menu item, written by setVotingEnabled and read in
     * onPrepareOptionsMenu.
     */
    public boolean reportEnabled;
    /**
     * -1 means nothing is saved; otherwise it holds the FLAG_SECURE bit the window had before
     * onCreateView, so 0 means this fragment set the flag and must clear it.
     */
    public int savedWindowFlags = -1;

    /**
     * Obtained once in onCreate from a DoubleCheck provider; attachView ties it to this fragment.
     */
    public ItemsPresenter presenter;

    /**
     * Null before onCreateView and after onDestroyView.
     */
    public ModerationViews views;

    /**
     * Looks up the moderation layout's widgets; feedbackView and feedbackController are left for
     * the fragment to fill.
     */
    public static final class ModerationViews extends ViewInitializer {

        public View voteUpButton;

        public View skipButton;

        public View voteDownButton;

        public ViewGroup itemContainer;

        public View feedbackView;

        public FlashMessage feedbackController;

        public BackgroundFeedbackGalleryView feedbackGallery;

        public TextView inlineFeedbackLabel;


        public ModerationViews(View rootView) {
            super(rootView);
        }

        /**
         * Needs the fragment_moderation layout, since every id looked up comes from it; an id that
         * is not found leaves its field null.
         */
        @Override
        public void initView(View rootView) {
            voteUpButton = rootView.findViewById(R.id.moderation_button_voteup);
            skipButton = rootView.findViewById(R.id.moderation_button_skip);
            voteDownButton = rootView.findViewById(R.id.moderation_button_votedown);
            itemContainer = (ViewGroup) rootView.findViewById(R.id.moderation_container_item);
            AnimationUtils.loadAnimation(rootView.getContext(), R.anim.partial_fade_in);
            feedbackGallery = (BackgroundFeedbackGalleryView) rootView.findViewById(R.id.moderation_background_feedback);
            inlineFeedbackLabel = (TextView) rootView.findViewById(R.id.moderation_gallery_view_label_inline_feedback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getComponent and getNavigator come from the base class; a null component fails here,
        // before any provider is built.
        final AppComponent appComponent = getComponent();
        Objects.requireNonNull(appComponent);
        final ActivityModule activityModule = getNavigator();
        AuthHolder.checkBuilderRequirement(activityModule, ActivityModule.class);
        final FeedModule feedModule = new FeedModule();
        AuthHolder.checkBuilderRequirement(appComponent, AppComponent.class);
        final ActivityProvider activityProvider = new ActivityProvider(activityModule);
        if ((Object) activityProvider instanceof DoubleCheck) {}
        final ExecutorProvider executorProvider = new ExecutorProvider(appComponent);
        final DataProvider contextProvider = new DataProvider(appComponent);
        final ApplicationContextProvider applicationContextProvider = new ApplicationContextProvider(appComponent);
        final ClientProvider clientProvider = new ClientProvider(appComponent);
        final ApiServiceProvider apiServiceProvider = new ApiServiceProvider(appComponent);
        final IntegrityCheckerFactory apiClientFactory = new IntegrityCheckerFactory(apiServiceProvider);
        final ApiResponseFactory jsonParserFactory = ApiResponseFactory.InstanceHolder.INSTANCE;
        final ItemJsonParserFactory apiResponseFactory = new ItemJsonParserFactory(jsonParserFactory, apiClientFactory);
        final HttpModerationApiFactory moderationApiFactory =
            new HttpModerationApiFactory(clientProvider, apiResponseFactory, jsonParserFactory);
        // The memoizing wrapper below makes every later get return the first API instance, so the
        // repository factory works with a single moderation API.
        javax.inject.Provider moderationApiProvider = new ModerationApiModule(feedModule, moderationApiFactory);
        // Wrapped in DoubleCheck only when it is not already one, so it is never wrapped twice.
        javax.inject.Provider cachedModerationApiProvider = !(moderationApiProvider instanceof DoubleCheck)
            ? DoubleCheck.provider(moderationApiProvider) : moderationApiProvider;
        final ItemMapperFactory itemMapperFactory = ItemMapperFactory.InstanceHolder.INSTANCE;
        final ModerationRepositoryFactory repositoryFactory =
            new ModerationRepositoryFactory(applicationContextProvider, cachedModerationApiProvider, itemMapperFactory);
        javax.inject.Provider repositoryProvider = new ModerationRepositoryModule(feedModule, repositoryFactory);
        // Memoized the same way, so the load and vote task providers share one repository.
        if (!(repositoryProvider instanceof DoubleCheck)) {
            repositoryProvider = DoubleCheck.provider(repositoryProvider);
        }
        final LoadItemsTaskProvider loadItemsTaskProvider =
            new LoadItemsTaskProvider(executorProvider, contextProvider, repositoryProvider);
        final VoteTaskProvider voteTaskProvider =
            new VoteTaskProvider(executorProvider, contextProvider, repositoryProvider);
        final SettingsProvider settingsProvider = new SettingsProvider(appComponent);
        final ReportServiceProvider reportServiceProvider = new ReportServiceProvider(appComponent);
        final ItemMapperProvider itemContextFactory = ItemMapperProvider.InstanceHolder.instance;
        final FeedPresenterProvider presenterProvider = new FeedPresenterProvider(
            loadItemsTaskProvider, voteTaskProvider, itemContextFactory, settingsProvider, reportServiceProvider);
        javax.inject.Provider presenterModule = new PresenterModule(feedModule, presenterProvider);
        // The presenter is built from the load and vote task providers, the InstanceHolder item
        // mapper and the settings and report services, and is read once through its memoizing
        // provider.
        presenter = (ItemsPresenter) (!(presenterModule instanceof DoubleCheck)
            ? DoubleCheck.provider(presenterModule) : presenterModule).get();

        // provideUploadTracker is called twice, once for the image binder and once for the video
        // adapter; each result is null-checked like the other component getters.
        final AppImageLoader appImageLoader = appComponent.provideUploadTracker();
        Objects.requireNonNull(appImageLoader, "Cannot return null from a non-@Nullable component method");
        final ImagePageBinder imagePageBinder = new ImagePageBinder(appImageLoader);
        final AppImageLoader videoImageLoader = appComponent.provideUploadTracker();
        Objects.requireNonNull(videoImageLoader, "Cannot return null from a non-@Nullable component method");
        final VideoLoader rankingService = appComponent.videoLoader();
        Objects.requireNonNull(rankingService, "Cannot return null from a non-@Nullable component method");
        final Availability availability = appComponent.availability();
        Objects.requireNonNull(availability, "Cannot return null from a non-@Nullable component method");
        final SharedPreferences preferences = appComponent.sharedPreferences();
        Objects.requireNonNull(preferences, "Cannot return null from a non-@Nullable component method");
        final PreferencesStore preferencesStore = new PreferencesStore(preferences);
        final VideoPageAdapter videoPageAdapter =
            new VideoPageAdapter(videoImageLoader, rankingService, availability, preferencesStore);

        feedbackController = new GalleryItemAdapter(imagePageBinder, videoPageAdapter);

        // Attached last, once the presenter and the adapter are both built; views is still null
        // here until onCreateView runs.
        presenter.attachView(this);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.moderation, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // Block screenshots while moderating; remember whether the flag was already set.
        this.savedWindowFlags = getLifecycleActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE;
        // Example: a window without the flag stores 0 and has it cleared again in onDestroyView; a
        // window that already had it stores the FLAG_SECURE bit (8192) and keeps the flag.
        getLifecycleActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        final View view = inflater.inflate(R.layout.fragment_moderation, container, false);
        this.views = new ModerationViews(view);
        // Set after the holder exists because it needs inlineFeedbackLabel, which initView looks
        // up.
        this.views.feedbackController = new FlashMessage(this.views.inlineFeedbackLabel);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are dropped so methods such as setVotingEnabled stop touching a destroyed layout.
        this.views = null;
        // Clears the flag only when this fragment added it, then resets to -1 so a second
        // onDestroyView without a new onCreateView does nothing.
        if (this.savedWindowFlags == 0) {
            getLifecycleActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            this.savedWindowFlags = -1;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The help item calls the presenter's hideProgress; both handled items return true so the
        // base class does not see them.
        if (item.getItemId() == R.id.menu_moderation_help) {
            this.presenter.hideProgress();
            return true;
        } else if (item.getItemId() == R.id.menu_moderation_report) {
            this.presenter.showReportDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        final GalleryItemAdapter feedbackController = this.feedbackController;
        // Throws NullPointerException if the image delegate is missing, before the video delegate
        // is used.
        Objects.requireNonNull(feedbackController.imageDelegate);
        // Passes -1, where onResume passes the adapter's currentPosition, so the current page is
        // not the excluded one here.
        feedbackController.infoDelegate.pauseOthersExcept(-1);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        final MenuItem reportItem = menu.findItem(R.id.menu_moderation_report);
        if (reportItem != null) {
            // Follows reportEnabled, which setVotingEnabled updates before calling invalidateMenu.
            reportItem.setEnabled(this.reportEnabled);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        setActionBarTitle(R.string.moderate);
        final GalleryItemAdapter feedbackController = this.feedbackController;
        Objects.requireNonNull(feedbackController.imageDelegate);
        final VideoPageAdapter videoAdapter = feedbackController.infoDelegate;
        videoAdapter.pauseOthersExcept(videoAdapter.currentPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // views is set by onCreateView, which runs before this, so the listeners are attached
        // without a null check.
        this.views.feedbackGallery.setActionButtonOnClickListener(new ActionButtonClickListener(this));

        this.views.voteDownButton.setOnClickListener(new VoteDownClickListener(this));
        this.views.voteUpButton.setOnClickListener(new VoteUpClickListener(this));
        this.views.skipButton.setOnClickListener(new SkipClickListener(this));

        this.presenter.initialize();
        // Refreshes only on first creation; after a restore from saved state the presenter is
        // initialized but not refreshed.
        if (savedInstanceState == null) {
            this.presenter.refreshIfOnline();
        }
    }

    public final void removeFeedbackView() {
        // Empties the container even when no feedback view is tracked; a tracked view is then
        // recycled at position 0 and forgotten, so a second call only empties the container.
        this.views.itemContainer.removeAllViews();
        final View feedbackView = this.views.feedbackView;
        if (feedbackView != null) {
            final GalleryItemAdapter feedbackController = this.feedbackController;
            Objects.requireNonNull(feedbackController.imageDelegate);
            feedbackController.infoDelegate.onViewRecycled(feedbackView, 0);

            this.views.feedbackView = null;
        }
    }

    public void setVotingEnabled(boolean removeVoteFromLastItem, final boolean hasLoadedItem) {
        // With no view, neither the buttons nor reportEnabled change.
        if (this.views == null) {
            return;
        }
        // The first flag drives the vote-up and vote-down buttons and the report item, the second
        // the skip button; hidden buttons use INVISIBLE, so the layout keeps their space, and are
        // also made unclickable.
        this.views.voteDownButton.setClickable(removeVoteFromLastItem);
        this.views.voteDownButton.setVisibility(removeVoteFromLastItem ? View.VISIBLE : View.INVISIBLE);
        this.views.voteUpButton.setClickable(removeVoteFromLastItem);
        this.views.voteUpButton.setVisibility(removeVoteFromLastItem ? View.VISIBLE : View.INVISIBLE);
        this.views.skipButton.setClickable(hasLoadedItem);
        this.views.skipButton.setVisibility(hasLoadedItem ? View.VISIBLE : View.INVISIBLE);
        this.reportEnabled = removeVoteFromLastItem;
        // Asks for the options menu to be prepared again, which reads reportEnabled.
        invalidateMenu();
    }

    public void showModerationRules(final boolean votesProcessed) {
        // The tag lookup keeps at most one rules dialog: the dialog is shown under the same tag it
        // is searched by, so a second call while it is open does nothing.
        if (this.views != null && getFragmentManager().findFragmentByTag("OkUJ8J7ghfEccHy") == null) {
            final Context context = this.views.context;
            ModerationRulesDialog moderationRulesDialog = new ModerationRulesDialog();

            final Bundle arguments = new Bundle();
            arguments.putString("ufHMgiJXiZXrVJhXAno4", context.getString(R.string.moderation_rules_title));
            arguments.putString("OrfZjSu91PbtUVfm249G", context.getString(R.string.ok));
            arguments.putInt("ujqTn9XBC2cboo4uQbFy", R.layout.dialog_content_rules_moderation);
            // The title, button text, layout id and flag travel in the arguments, so the dialog
            // gets them back after it is recreated.
            arguments.putBoolean("AkIjBrgYh2vxs", votesProcessed);
            moderationRulesDialog.setArguments(arguments);

            moderationRulesDialog.show(getFragmentManager(), "OkUJ8J7ghfEccHy");
        }
    }
}
