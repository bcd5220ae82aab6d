/*
 * Hosts the main content sections and drives three interstitial ad slots around navigation.
 * onCreate builds an InterstitialController from the app component, using three loaders that share
 * one activity provider. It then shows the section whose id comes from the intent extra, or 3 if
 * there is none. showSection maps section ids to DrawerDestination values, and
 * createSectionFragment maps those to fragments. Drawer picks that have a section number relaunch
 * this activity with that number. Lifecycle and back-stack callbacks load, show, pause, resume and
 * release the ad slots; fragment attachment hides the banner while chat rooms are present.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.chat.rooms.view.ChatRoomsFragment;
import app.ads2.AdConfigManager;
import app.modules.main.ads.config.AdsConfig;
import app.ads.frequency.AdFrequencyChecker;
import app.ads.interstitial.InterstitialController;
import b.f.m.analytics.AnalyticsEvents;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.ActivityProvider;
import b.f.m.factories.AppComponent;
import app.favorites.ui.FavoritesFragment;
import app.main.AppController;
import app.browse.BrowseFragment;
import app.ui.trollgame.TrollGameFragment;
import app.offlinestore.ui.OfflineStoreFragment;
import app.gallery.random.RandomGalleryFragment;
import app.gallery.subscriptions.SubscriptionsFragment;
import app.gallery.top.Period;
import app.gallery.top.TopFragment;
import app.moderation.fragment.ModerationFragment;
import app.drawer.DrawerDestination;
import app.drawer.MenuNavigator;
import app.paging.util.AuthHolder;
import app.account.AccountService;
import app.account.UserSession;
import app.support.core.helpers.ids.IdEncoder;
import app.util.IntentRouter;
import app.ui.handlers.BaseContentActivity;

import com.zalvarex.memedroidpro.R;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Objects;

import javax.inject.Provider;

public class MasterActivity extends BaseContentActivity
  implements report.ModerationFragment.ModerationCallback, FavoritesFragment.FavoritesActionListener {
  /**
   * Restarts the task with this activity as its root, carrying the section id encoded by IdEncoder
   * under the same extra key that onCreate and onNewIntent read.
   */
  public static Intent createRestartIntent(Context context, int sectionId) {
    Intent i = Intent.makeRestartActivityTask(new ComponentName(context, MasterActivity.class));
    i.putExtra("ImuJ/j8Kiohk,mMNhac", IdEncoder.encode(sectionId));
    return i;
  }

  /**
   * Assigned once in onCreate; every later lifecycle and back-stack callback dereferences it, so
   * they all rely on onCreate having completed.
   */
  public InterstitialController presenter;
  /**
   * Read by showSection for screen-view logging.
   */
  public AnalyticsEvents analytics;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // navigator is the inherited ActivityModule; it and the app component must both be present
    // before any provider is built.
    final ActivityModule module = navigator;
    Objects.requireNonNull(module);
    final AppComponent component = getAppComponent();
    Objects.requireNonNull(component);
    Preconditions.checkBuilderRequirement(module, ActivityModule.class);
    Preconditions.checkBuilderRequirement(component, AppComponent.class);

    // DoubleCheck.provider memoizes, so each get() below returns the same Activity and the three
    // loaders share it.
    Provider activityProvider = new ActivityProvider(module);
    if (!(activityProvider instanceof DoubleCheck)) {
      activityProvider = DoubleCheck.provider(activityProvider);
    }

    // This config manager and frequency checker go to the controller itself, apart from the
    // per-loader instances fetched next.
    AdConfigManager configManager = component.adConfigManager();
    Objects.requireNonNull(configManager, "Cannot return null from a non-@Nullable component method");
    AdFrequencyChecker frequencyChecker = component.adFrequencyChecker();
    Objects.requireNonNull(frequencyChecker, "Cannot return null from a non-@Nullable component method");

    Activity activity = (Activity) activityProvider.get();
    AdConfigManager itemConfigManager = component.adConfigManager();
    Objects.requireNonNull(itemConfigManager, "Cannot return null from a non-@Nullable component method");
    AdFrequencyChecker itemFrequencyChecker = component.adFrequencyChecker();
    Objects.requireNonNull(itemFrequencyChecker, "Cannot return null from a non-@Nullable component method");
    AnalyticsEvents itemAnalytics = component.analyticsEvents();
    Objects.requireNonNull(itemAnalytics, "Cannot return null from a non-@Nullable component method");
    // Each loader receives its own config manager, frequency checker and analytics from the
    // component.
    InterstitialController.InterstitialLoader itemSlot =
      new InterstitialController.InterstitialLoader(activity, itemConfigManager, itemFrequencyChecker, itemAnalytics);

    Activity entryActivity = (Activity) activityProvider.get();
    AdConfigManager entryConfigManager = component.adConfigManager();
    Objects.requireNonNull(entryConfigManager, "Cannot return null from a non-@Nullable component method");
    AdFrequencyChecker entryFrequencyChecker = component.adFrequencyChecker();
    Objects.requireNonNull(entryFrequencyChecker, "Cannot return null from a non-@Nullable component method");
    AnalyticsEvents entryAnalytics = component.analyticsEvents();
    Objects.requireNonNull(entryAnalytics, "Cannot return null from a non-@Nullable component method");
    InterstitialController.InterstitialLoader entrySlot =
      new InterstitialController.InterstitialLoader(entryActivity, entryConfigManager, entryFrequencyChecker, entryAnalytics);

    Activity startActivity = (Activity) activityProvider.get();
    AdConfigManager startConfigManager = component.adConfigManager();
    Objects.requireNonNull(startConfigManager, "Cannot return null from a non-@Nullable component method");
    AdFrequencyChecker startFrequencyChecker = component.adFrequencyChecker();
    Objects.requireNonNull(startFrequencyChecker, "Cannot return null from a non-@Nullable component method");
    AnalyticsEvents startAnalytics = component.analyticsEvents();
    Objects.requireNonNull(startAnalytics, "Cannot return null from a non-@Nullable component method");

    // The three loaders and the shared config/checker are combined into the controller that all ad
    // callbacks go through.
    this.presenter = IntentRouter.createInterstitialController(configManager, frequencyChecker, itemSlot, entrySlot,
      new InterstitialController.InterstitialLoader(startActivity, startConfigManager, startFrequencyChecker, startAnalytics));

    AnalyticsEvents analytics = component.analyticsEvents();
    Objects.requireNonNull(analytics, "Cannot return null from a non-@Nullable component method");
    // Must be set before showSection runs below, because showSection logs through this field.
    this.analytics = analytics;
    Objects.requireNonNull(component.backgroundExecutor(), "Cannot return null from a non-@Nullable component method");
    Objects.requireNonNull(component.callbackExecutor(), "Cannot return null from a non-@Nullable component method");
    Objects.requireNonNull(component.sharedPreferences(), "Cannot return null from a non-@Nullable component method");
    Objects.requireNonNull(component.backgroundExecutor(), "Cannot return null from a non-@Nullable component method");
    Objects.requireNonNull(component.callbackExecutor(), "Cannot return null from a non-@Nullable component method");
    Objects.requireNonNull(component.sharedPreferences(), "Cannot return null from a non-@Nullable component method");

    // On a fresh start the section comes from the intent; the default 3 has no case in
    // showSection, so it falls back to MAIN_GALLERY. On recreation only the title is restored,
    // because the fragment manager restores the content.
    if (savedInstanceState == null) {
      int entryDestination = getIntent().getIntExtra("ImuJ/j8Kiohk,mMNhac", 3);
      showSection(entryDestination);
    } else {
      setTitle(savedInstanceState.getString("kIkiJK(j/(njhG_a32"));
    }

    InterstitialController presenter = this.presenter;
    // The entry slot is preloaded here only when the placement is not set to show on load and the
    // limiter allows it.
    AdsConfig.InterstitialConfig placement = presenter.manager.getConfig().interstitials.masterEntry;
    if (!placement.showWhenLoaded && presenter.showRules.canShowWithLimiter(placement)) {
      presenter.menuScreen.load(false);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved so onCreate can restore the title without calling showSection again.
    outState.putString("kIkiJK(j/(njhG_a32", getTitle().toString());
  }

  @Override public void onStart() {
    super.onStart();
    InterstitialController presenter = this.presenter;
    // Each start, including a return from the background, requests a load of the start slot if the
    // limiter allows it.
    AdsConfig.InterstitialConfig placement = presenter.manager.getConfig().interstitials.masterStart;
    if (presenter.showRules.canShowWithLimiter(placement)) {
      InterstitialController.InterstitialLoader startSlot = presenter.startScreen;
      String placementId = placement.id;
      startSlot.load(true);
    }
  }

  @Override public void onStop() {
    super.onStop();
  }

  @Override public void onBackStackPushed() {
    InterstitialController presenter = this.presenter;
    AdsConfig.InterstitialConfig placement = presenter.manager.getConfig().interstitials.itemNavigation;
    // A push only shows an item-navigation ad that is already loaded; loading happens on pop, so
    // an ad fetched on one pop can be shown on a later push.
    if (presenter.commentsScreen.state == InterstitialController.InterstitialLoader.STATE_LOADED && presenter.showRules.canShow(placement)) {
      presenter.commentsScreen.tryShowAfterDelay();
    }
  }

  @Override public void onBackStackPopped() {
    InterstitialController presenter = this.presenter;
    AdsConfig.InterstitialConfig placement = presenter.manager.getConfig().interstitials.itemNavigation;
    if (presenter.showRules.canShowWithLimiter(placement)) {
      InterstitialController.InterstitialLoader itemSlot = presenter.commentsScreen;
      String placementId = placement.id;
      itemSlot.load(false);
    }
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls see the new extras instead of the ones the activity
    // was created with.
    setIntent(intent);
    showSection(intent.getIntExtra("ImuJ/j8Kiohk,mMNhac", 3));
    InterstitialController presenter = this.presenter;
    AdsConfig.InterstitialConfig placement = presenter.manager.getConfig().interstitials.masterEntry;
    // First shows an entry ad that is already loaded, then requests another load, passing the
    // placement's showWhenLoaded flag.
    if (presenter.menuScreen.state == InterstitialController.InterstitialLoader.STATE_LOADED && presenter.showRules.canShow(placement)) {
      presenter.menuScreen.tryShowAfterDelay();
    }
    if (presenter.showRules.canShowWithLimiter(placement)) {
      InterstitialController.InterstitialLoader entrySlot = presenter.menuScreen;
      String placementId = placement.id;
      entrySlot.load(placement.showWhenLoaded);
    }
  }

  /**
   * Ids without a case (for example 2, 3, 8, 9) select MAIN_GALLERY. For id 11 the destination is
   * TOP_WEEK. If createSectionFragment returns null for the chosen destination, the main gallery
   * fragment is used and MAIN_GALLERY is logged and highlighted instead.
   */
  public final void showSection(int id) {
    DrawerDestination unknownDestination = DrawerDestination.MAIN_GALLERY;
    DrawerDestination selectedItem;
    switch (id) {
      case 1:
        selectedItem = DrawerDestination.OFFLINE_STORE;
        break;
      case 4:
        selectedItem = DrawerDestination.MODERATION;
        break;
      case 5:
        selectedItem = DrawerDestination.RANDOM_GALLERY;
        break;
      case 6:
        selectedItem = DrawerDestination.MY_SUBSCRIPTIONS;
        break;
      case 7:
        selectedItem = DrawerDestination.FAVORITES;
        break;
      case 10:
        selectedItem = DrawerDestination.TOP_DAY;
        break;
      case 11:
        selectedItem = DrawerDestination.TOP_WEEK;
        break;
      case 12:
        selectedItem = DrawerDestination.TOP_MONTH;
        break;
      case 13:
        selectedItem = DrawerDestination.TOP_EVER;
        break;
      case 14:
        selectedItem = DrawerDestination.CHAT;
        break;
      default:
        selectedItem = unknownDestination;
        break;
    }
    Fragment fragment = createSectionFragment(selectedItem);
    if (fragment == null) {
      fragment = createSectionFragment(unknownDestination);
    } else {
      unknownDestination = selectedItem;
    }
    // The label is "Master_" followed by the destination's string form, logged only after the
    // fallback is resolved.
    analytics.logScreenView(this, "Master_" + unknownDestination);
    appDrawer.setCurrentItem(unknownDestination);
    showFragment(fragment);
  }

  /**
   * Returns null for destinations without a case and for the offline store when its conditions
   * fail; showSection then falls back to the main gallery.
   */
  @Nullable public final Fragment createSectionFragment(DrawerDestination selectedItem) {
    // Cases are DrawerDestination ordinals
    switch (selectedItem.ordinal()) {
      case 2:
        return new TrollGameFragment();
      case 3:
        return TopFragment.newInstance(Period.DAY);
      case 4:
        return TopFragment.newInstance(Period.WEEK);
      case 5:
        return TopFragment.newInstance(Period.MONTH);
      case 6:
        return TopFragment.newInstance(Period.EVER);
      case 7:
        // Breaks to the shared RandomGalleryFragment return at the end.
        break;
      case 8:
        if (((UserSession) AccountService.Provider.getInstance(this).getSession()).isLoaded()) {
          return new SubscriptionsFragment();
        }
        // Without a loaded session this case also breaks to the RandomGalleryFragment return at
        // the end rather than returning null.
        break;
      case 9:
        return new FavoritesFragment();
      case 10:
        return new ModerationFragment();
      case 11:
        // Both the app controller's offline-store check and a loaded session are required;
        // otherwise null is returned.
        if (((AppController) app.main.AppComponent.ComponentHolder.getInstance(this)).canUseOfflineStore()
          && ((UserSession) AccountService.Provider.getInstance(this).getSession()).isLoaded()) {
          return new OfflineStoreFragment();
        }
        return null;
      case 13:
        return new ChatRoomsFragment();
      default:
        return null;
    }
    return new RandomGalleryFragment();
  }

  /**
   * Moderation always opens through the base navigator. Other destinations relaunch this activity
   * at their section number, and a destination that maps to 0 also uses the base navigator.
   */
  @NonNull @Override public MenuNavigator createDrawerController() {
    return new MenuNavigator(this) {
      @Override public void openScreen(DrawerDestination screen) {
        if (screen == DrawerDestination.MODERATION) {
          super.openScreen(screen);
          return;
        }

        int section = mapScreenToSection(screen);
        if (section == 0) {
          super.openScreen(screen);
        } else {
          // The section number is put raw here, and it is read back with getIntExtra in
          // onNewIntent or onCreate.
          Intent i = Intent.makeRestartActivityTask(new ComponentName(MasterActivity.this, MasterActivity.class));
          i.putExtra("ImuJ/j8Kiohk,mMNhac", section);
          i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          MasterActivity.this.startActivity(i);
          // Recorded only after the relaunch intent has been started.
          AuthHolder.recordSectionOpened(MasterActivity.this, screen);
        }
      }
    };
  }

  /**
   * Returns the section ids that showSection accepts, so a drawer pick comes back through the
   * intent. For example, the ordinal-4 case gives 11, which showSection maps to TOP_WEEK. Unlisted
   * ordinals return 0, meaning no relaunch.
   */
  private int mapScreenToSection(DrawerDestination item) {
    // Cases are DrawerDestination ordinals
    switch (item.ordinal()) {
      case 2:
        return 3;
      case 3:
        return 10;
      case 4:
        return 11;
      case 5:
        return 12;
      case 6:
        return 13;
      case 7:
        return 5;
      case 8:
        return 6;
      case 9:
        return 7;
      case 10:
        return 4;
      case 11:
        return 1;
      case 13:
        return 14;
      default:
        return 0;
    }
  }

  @Override public void navigate(DrawerDestination destination) {
    drawerController.navigate(destination);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onPause() {
    super.onPause();
    InterstitialController presenter = this.presenter;
    // All three slots are paused and resumed together in step with the activity.
    presenter.commentsScreen.pause();
    presenter.menuScreen.pause();
    presenter.startScreen.pause();
  }

  @Override public void onResume() {
    super.onResume();
    InterstitialController presenter = this.presenter;
    presenter.commentsScreen.resume();
    presenter.menuScreen.resume();
    presenter.startScreen.resume();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    InterstitialController presenter = this.presenter;
    // Each slot's underlying loader is released when the activity is destroyed.
    presenter.commentsScreen.loader.onDestroy();
    presenter.menuScreen.loader.onDestroy();
    presenter.startScreen.loader.onDestroy();
  }

  /**
   * Replaces the content container with a BrowseFragment and adds it to the back stack, so back
   * returns to the previous list.
   */
  @Override public void showItem(List<Long> itemIds, long selectedItem) {
    BrowseFragment browseFragment = BrowseFragment.newInstance(itemIds, selectedItem);
    getSupportFragmentManager().beginTransaction()
      .replace(R.id.basic_activity_container_content, browseFragment)
      .addToBackStack(null)
      .commit();
  }

  @Override public void onAttachFragment(@NonNull Fragment fragment) {
    super.onAttachFragment(fragment);
    // Scans every fragment in the manager, not only the one just attached, so chat mode stays on
    // while any ChatRoomsFragment remains.
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    boolean isListFragment = false;
    for (Fragment f : fragments) {
      if (f instanceof ChatRoomsFragment) {
        isListFragment = true;
        break;
      }
    }
    if (isListFragment) {
      enterChatMode();
    } else {
      exitChatMode();
    }
  }

  @Override public void onModerated() {
    try {
      // Section id 4 maps to MODERATION, so the moderation section is rebuilt after each
      // moderation.
      showSection(4);
    } catch (IllegalStateException e) {
    }
  }

  /**
   * Returns null; in this activity the first content comes from showSection in onCreate.
   */
  @Nullable @Override public Fragment createInitialFragment() {
    return null;
  }

  @Override public DrawerDestination getInitialDrawerItem() {
    return null;
  }

  /**
   * The chat rooms screen shows no banner; it comes back when another section is shown.
   */
  public void enterChatMode() {
    hideAd();
  }

  /**
   * Shows the banner again.
   */
  public void exitChatMode() {
    showAd();
  }
}
