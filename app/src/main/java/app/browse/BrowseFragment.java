/*
 * Shows a gallery over a caller-supplied list of item ids, starting at a chosen id. The factory
 * methods pack the ids and the selected id into the fragment arguments. onCreate unpacks them and
 * builds the gallery component. It then wires a LoadItemsTask into a PagingPresenter, and that
 * into a BrowseController. Finally it seeds the presenter with the de-duplicated ids and the
 * starting id. The controller's view points at this fragment and the fragment's presenter points
 * at the controller, so the two reference each other once onCreate returns.
 */
package app.browse;

import android.os.Bundle;
import android.view.View;

import b.f.m.analytics.AnalyticsEvents;
import app.core.clock.Clock;
import app.core.error.ErrorMessageProvider;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import b.f.m.factories.AppComponent;
import app.di.gallery.ComponentHolder;
import app.di.gallery.DaggerComponent;
import app.favorites.store.FavoritesObservable;
import app.feed.data.ItemRepository;
import app.feed.vote.ActionGuard;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.feed.vote.VoteBinder;
import app.gallery.model.ItemPage;
import app.gallery.pages.BaseGalleryFragment;
import app.item.task.LoadItemsTask;
import app.item.task.VoteTask;
import app.core.main.refresh.RefreshUserTask;
import javax.inject.Provider;
import sync.queue.SyncManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class BrowseFragment extends BaseGalleryFragment {

   public BrowseController controller;
   public ComponentHolder component;
   public List<Long> ids;
   public long initialId;

   public BrowseFragment() {
   }

   /** Opens at the id at position, or at the first one when the position is out of range. */
   public static BrowseFragment atPosition(List<Long> itemIds, int position) {
      // Example: with ids [7, 9, 4], position 1 selects 9, and position 5 or -1 falls back to 7.
      // An empty list selects 0L.
      return newInstance(itemIds, position >= 0 && position < itemIds.size() ? itemIds.get(position) : itemIds.isEmpty() ? 0L : itemIds.get(0));
   }

   public static BrowseFragment newInstance(List<Long> itemIds, long selectedId) {
      // The Long list is copied into a primitive array because the Bundle call used stores a long
      // array, not a list.
      long[] idArray = new long[itemIds.size()];

      for(int index = 0; index < itemIds.size(); ++index) {
         idArray[index] = ((Long)itemIds.get(index)).longValue();
      }

      BrowseFragment fragment = new BrowseFragment();
      Bundle arguments = new Bundle();
      // onCreate reads both values back under these exact keys, so the key strings here and there
      // must stay identical.
      arguments.putLongArray("gbif_gIlTBbT2Pk7NqgozXSdw", idArray);
      arguments.putLong("gbif_X1D1yCN8vCq9SKMdPGKj", selectedId);
      fragment.setArguments(arguments);
      return fragment;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.ids = new ArrayList<>();
      // Relies on the arguments set by newInstance. Without them getArguments() returns null and
      // this line throws.
      long[] idArray = this.getArguments().getLongArray("gbif_gIlTBbT2Pk7NqgozXSdw");
      int count = idArray.length;

      for(int index = 0; index < count; ++index) {
         this.ids.add(Long.valueOf(idArray[index]));
      }

      // Defaults to 0L when the key is absent, the same value atPosition picks for an empty list.
      this.initialId = this.getArguments().getLong("gbif_X1D1yCN8vCq9SKMdPGKj", 0L);
      // A gallery component is built per fragment from the app-wide component and this fragment's
      // navigator.
      DaggerComponent.Builder builder = DaggerComponent.builder();
      AppComponent appComponent = this.getComponent();
      Objects.requireNonNull(appComponent);
      builder.appComponent = appComponent;
      builder.navigator = this.getNavigator();
      // Unlike TagGalleryFragment, the built component is also kept in the component field.
      DaggerComponent galleryComponent = (DaggerComponent) (this.component = builder.build());
      this.adapter = galleryComponent.adapter();
      this.permissionHelper = galleryComponent.permissionHelper();
      this.adPolicy = galleryComponent.adPolicy();
      this.shareManager = galleryComponent.shareManager();
      this.loginNavigator = galleryComponent.loginNavigator();
      // Each app-component dependency is fetched and null-checked in turn, so a missing binding
      // fails here with a clear message rather than later inside a constructor.
      BackgroundExecutor backgroundExecutor = galleryComponent.appComponent.backgroundExecutor();
      Objects.requireNonNull(backgroundExecutor, "Cannot return null from a non-@Nullable component method");
      CallbackExecutor callbackExecutor = galleryComponent.appComponent.callbackExecutor();
      Objects.requireNonNull(callbackExecutor, "Cannot return null from a non-@Nullable component method");
      ItemRepository itemRepository = galleryComponent.appComponent.itemRepository();
      Objects.requireNonNull(itemRepository, "Cannot return null from a non-@Nullable component method");
      // The task and PagingPresenter are constructed here rather than taken from the component, so
      // each fragment gets its own pair.
      LoadItemsTask loadItemsTask = new LoadItemsTask(backgroundExecutor, callbackExecutor, itemRepository);
      PagingPresenter pagingPresenter = new PagingPresenter(loadItemsTask);
      ItemMapper itemMapper = new ItemMapper();
      ErrorMessageProvider errorMessageProvider = galleryComponent.appComponent.errorMessageProvider();
      Objects.requireNonNull(errorMessageProvider, "Cannot return null from a non-@Nullable component method");
      VoteBinder voteBinder = galleryComponent.voteBinder();
      // VoteTask and RefreshUserTask are passed as providers, so the controller can obtain an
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
      BrowseController browseController = new BrowseController(pagingPresenter, itemMapper, errorMessageProvider, voteBinder, voteTaskProvider, actionGuard, cache, syncManager, favorites, clock, refreshUserProvider, analyticsEvents);
      this.controller = browseController;
      // Back-reference from the controller to this fragment; with this.presenter below it forms
      // the two-way link.
      browseController.view = this;
      List<Long> itemIds = this.ids;
      // The starting id is stored twice: as the controller's pendingPosition and, below, as the
      // presenter's currentId. cancelRequest centers its first window on currentId.
      long selectedId = browseController.pendingPosition = this.initialId;
      PagingPresenter presenter = browseController.presenter;
      // drop repeated ids, keeping the first occurrence of each
      HashSet<Long> seen = new HashSet<>();
      // Example: [5, 3, 5, 8, 3] becomes [5, 3, 8], with order kept. This matters because
      // PagingPresenter locates shown items with indexOf, which only finds the first copy of a
      // repeated id.
      ArrayList<Long> uniqueIds = new ArrayList<>();
      for(Long id : itemIds) {
         if(seen.add(id)) {
            uniqueIds.add(id);
         }
      }
      // The presenter receives the de-duplicated copy, while this.ids keeps the raw list, repeats
      // included.
      presenter.ids = uniqueIds;
      presenter.currentId = selectedId;
      // Assigned last, after the controller has its view, pendingPosition and presenter data.
      this.presenter = this.controller;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.hideFloatingActions();
   }
}
