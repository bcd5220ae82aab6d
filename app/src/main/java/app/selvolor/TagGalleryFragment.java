/*
 * Shows the gallery of items for one tag read from the fragment arguments. onCreate builds the
 * gallery component and wires the app's PageLoader into a PageLoadTask. That goes into a
 * TagPagingPresenter, and that into a TagGalleryController, whose presenter then gets the tag. The
 * controller's view is this fragment and the fragment's presenter is the controller, so the two
 * reference each other. onResume puts the tag into the activity title and the action bar title.
 */
package app.selvolor;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import b.f.m.analytics.AnalyticsEvents;
import app.core.clock.Clock;
import app.core.error.ErrorMessageProvider;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import b.f.m.factories.AppComponent;
import app.di.gallery.DaggerComponent;
import app.favorites.store.FavoritesObservable;
import app.feed.vote.ActionGuard;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import app.gallery.pages.BaseGalleryFragment;
import app.item.task.VoteTask;
import app.core.main.refresh.RefreshUserTask;
import com.zalvarex.memedroidpro.R;
import javax.inject.Provider;
import sync.queue.SyncManager;

import java.util.Objects;

public class TagGalleryFragment extends BaseGalleryFragment {
   public String tag;
   public TagGalleryController controller;

   public TagGalleryFragment() {
   }

   @Override
   public String getEmptyMessage() {
      // The tag is formatted into the message, so it reads whatever onCreate stored, possibly
      // null.
      return this.getString(R.string.by_tag_gallery_empty_gallery_message, new Object[]{this.tag});
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without arguments, getArguments() returns null and this line throws. A missing key gives a
      // null tag.
      this.tag = this.getArguments().getString("btg_Ik8J7Sd_2flP");
      DaggerComponent.Builder builder = DaggerComponent.builder();
      AppComponent appComponent = this.getComponent();
      Objects.requireNonNull(appComponent);
      builder.appComponent = appComponent;
      builder.navigator = this.getNavigator();
      // Unlike BrowseFragment, the built component is not kept in a field; only the objects taken
      // from it remain.
      DaggerComponent galleryComponent = (DaggerComponent) builder.build();
      this.adapter = galleryComponent.adapter();
      this.permissionHelper = galleryComponent.permissionHelper();
      this.adPolicy = galleryComponent.adPolicy();
      this.shareManager = galleryComponent.shareManager();
      this.loginNavigator = galleryComponent.loginNavigator();
      BackgroundExecutor backgroundExecutor = galleryComponent.appComponent.backgroundExecutor();
      Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable component method");
      CallbackExecutor callbackExecutor = galleryComponent.appComponent.callbackExecutor();
      Objects.requireNonNull(callbackExecutor, "Cannot return null from a non-@Nullable component method");
      // The PageLoader comes from the app component, while the PageLoadTask and presenter around
      // it are created new for this fragment.
      PageLoader pageLoader = galleryComponent.appComponent.pageLoader();
      Objects.requireNonNull(pageLoader, "Cannot return null from a non-@Nullable component method");
      PageLoadTask pageLoadTask = new PageLoadTask(backgroundExecutor, callbackExecutor, pageLoader);
      TagPagingPresenter pagingPresenter = new TagPagingPresenter(pageLoadTask);
      // This ItemMapper is the feed.vote class, not the feed.data ItemMapper that
      // CachingPageLoader uses.
      ItemMapper itemMapper = new ItemMapper();
      ErrorMessageProvider errorMessageProvider = galleryComponent.appComponent.errorMessageProvider();
      Objects.requireNonNull(errorMessageProvider, "Cannot return null from a non-@Nullable component method");
      VoteBinder voteBinder = galleryComponent.voteBinder();
      // VoteTask and RefreshUserTask are passed as providers, so the controller can get an
      // instance when it needs one.
      Provider<VoteTask> voteTaskProvider = galleryComponent.voteTaskProvider;
      ActionGuard actionGuard = galleryComponent.appComponent.actionGuard();
      Objects.requireNonNull(actionGuard, "Cannot return null from a non-@Nullable component method");
      MemoryCache<ItemPage> cache = galleryComponent.appComponent.itemPageCache();
      Objects.requireNonNull(cache, "Cannot return null from a non-@Nullable component method");
      SyncManager syncManager = galleryComponent.appComponent.syncManager();
      Objects.requireNonNull(syncManager, "Cannot return null from a non-@Nullable component method");
      FavoritesObservable favorites = galleryComponent.appComponent.favoritesObservable();
      Objects.requireNonNull(favorites, "Cannot return null from a non-@Nullable component method");
      Clock clock = galleryComponent.appComponent.clock();
      Objects.requireNonNull(clock, "Cannot return null from a non-@Nullable component method");
      Provider<RefreshUserTask> refreshUserProvider = galleryComponent.refreshUserTaskProvider;
      AnalyticsEvents analyticsEvents = galleryComponent.appComponent.analyticsEvents();
      Objects.requireNonNull(analyticsEvents, "Cannot return null from a non-@Nullable component method");
      TagGalleryController galleryController = new TagGalleryController(pagingPresenter, itemMapper, errorMessageProvider, voteBinder, voteTaskProvider, actionGuard, cache, syncManager, favorites, clock, refreshUserProvider, analyticsEvents);
      this.controller = galleryController;
      galleryController.view = this;
      String tag = this.tag;
      // Every request the presenter makes copies this tag into the PageLoadTask.
      galleryController.presenter.tag = tag;
      // Assigned last, once the controller has its view and its presenter has the tag.
      this.presenter = galleryController;
   }

   @Override
   public void onResume() {
      super.onResume();
      // Recomputed on every resume and applied to both the action bar and the activity title.
      String title = this.getString(R.string.by_tag_gallery_gallery_title, new Object[]{this.tag});
      Activity activity = this.getLifecycleActivity();
      // If no activity is returned, no title is set.
      if(activity != null) {
         ActionBar actionBar = activity.getActionBar();
         // getActionBar() returns null when the activity has no action bar; only the activity
         // title is set then.
         if(actionBar != null) {
            actionBar.setTitle(title);
         }

         activity.setTitle(title);
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.hideFloatingActions();
   }
}
