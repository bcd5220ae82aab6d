/*
 * Owns three InterstitialLoader instances for the start, comments and menu screens, tagging each
 * with the label it logs. Each loader wraps one MoPubInterstitialAd and tracks its own state. load
 * builds a fresh MoPub interstitial that reports through callback. tryShowAfterDelay shows it on
 * the main thread, records the time AdFrequencyChecker.isIntervalElapsed reads and logs an
 * impression.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.ads.AdError;
import app.ads.InterstitialAd;
import app.ads.MoPubInterstitialAd;
import app.ads.InterstitialAdapter;
import app.ads2.AdConfigManager;
import app.ads.frequency.AdFrequencyChecker;
import b.f.m.analytics.AnalyticsEvents;

import com.mopub.mobileads.MoPubInterstitial;

import java.util.HashSet;

public class InterstitialController {

  public final AdConfigManager manager;
  public final InterstitialLoader startScreen;
  public final InterstitialLoader commentsScreen;
  public final InterstitialLoader menuScreen;
  public final AdFrequencyChecker showRules;

  public InterstitialController(
          AdConfigManager manager,
          AdFrequencyChecker showRules,
          InterstitialLoader startScreen,
          InterstitialLoader commentsScreen,
          InterstitialLoader menuScreen
  ) {
    this.manager = manager;
    this.showRules = showRules;
    this.startScreen = startScreen;
    this.commentsScreen = commentsScreen;
    this.menuScreen = menuScreen;

    startScreen.label = "start";
    commentsScreen.label = "comments";
    menuScreen.label = "menu";
  }

  public static class InterstitialLoader {
    /**
     * load moves IDLE to LOADING, and callback moves it to LOADED or back to IDLE. A delayed show
     * sets SHOWING, which load accepts again.
     */
    public static final int STATE_LOADED = 3;
    public static final int STATE_LOADING = 2;
    private static final int STATE_IDLE = 1;
    private static final int STATE_SHOWING = 4;

    public final Activity activity;
    public final AnalyticsEvents reporter;
    public final AdFrequencyChecker showRules;

    public InterstitialAd loader;
    public int state = STATE_IDLE;

    public String label = "none";

    /**
     * Static, so every loader posts to the same main-thread handler.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());


    public InterstitialLoader(Activity activity, AdConfigManager manager, AdFrequencyChecker showRules, AnalyticsEvents reporter) {
      // the set is created but never kept
      new HashSet<>();
      this.activity = activity;
      this.loader = new MoPubInterstitialAd(manager.shouldShowAds());
      this.showRules = showRules;
      this.reporter = reporter;
    }

    public InterstitialAd.InterstitialListener callback = new InterstitialAd.InterstitialListener() {
      @Override
      public void onInterstitialLoaded(InterstitialAd interstitial) {
        state = STATE_LOADED;
      }

      @Override
      public void onInterstitialDismissed(InterstitialAd interstitial) {

      }

      @Override
      public void onInterstitialShown(InterstitialAd interstitial) {

      }

      @Override
      public void onInterstitialFailed(InterstitialAd interstitial, AdError error) {
        state = STATE_IDLE;
      }

    };

    public void pause() {
      loader.resumed = false;
    }

    public void resume() {
      loader.resumed = true;

      // A show held back while paused happens here only if autoShow was requested and a show is
      // still pending.
      if (!loader.autoShow || !loader.pendingShow) return;
      loader.showIfReady();
    }

    public void load(boolean autoShow) {
      if (state == STATE_LOADING || state == STATE_LOADED) return;
      state = STATE_LOADING;
      InterstitialAd ad = loader;
      ad.autoShow = autoShow;
      // Both failure paths go through callback, which puts state back to IDLE; the ad's own
      // loading flag is left unchanged.
      if (ad.loading) {
        callback.onInterstitialFailed(ad, AdError.LOAD_IN_PROGRESS);
      } else if (!ad.enabled) {
        callback.onInterstitialFailed(ad, AdError.CONFIG_ERROR);
      } else {
        ad.loading = true;
        ad.pendingShow = false;
        InterstitialAd.InterstitialDelegate wrapper = ad.new InterstitialDelegate(callback);
        // Requires loader to be a MoPubInterstitialAd, as the constructor sets; another type makes
        // the cast throw.
        MoPubInterstitialAd moPubAd = (MoPubInterstitialAd) ad;
        if (moPubAd.interstitialAd != null) {
          moPubAd.interstitialAd.destroy();
          moPubAd.interstitialAd = null;
        }
        // A null activity fails this test, so CONFIG_ERROR is reported and loading is cleared here
        // since no request was made.
        if (!(activity instanceof Activity)) {
          callback.onInterstitialFailed(moPubAd, AdError.CONFIG_ERROR);
          ad.loading = false;
        } else {
          moPubAd.interstitialAd = new MoPubInterstitial(activity, "YOUR_MOPUB_AD_UNIT_ID");
          moPubAd.interstitialAd.setInterstitialAdListener(new InterstitialAdapter(moPubAd, wrapper));
          moPubAd.interstitialAd.loadAd();
        }
      }
    }

    public boolean tryShowAfterDelay() {

      // Returns true once a show is scheduled, not shown; pendingShow is checked again after 80 ms
      // since it may change meanwhile.
      boolean proceed = loader.pendingShow;
      if (!proceed) return false;

      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          boolean shouldShow = loader.pendingShow;
          if (!shouldShow) return;

          loader.showIfReady();
          state = STATE_SHOWING;
          // Stored under the key isIntervalElapsed reads, so the next check counts from this show;
          // apply writes to disk in the background.
          showRules.prefs.edit().putLong("iuh_interKSkuNu)2fvs_2fsa0", System.currentTimeMillis()).apply();
          reporter.logInterstitialImpression(label);
        }
      }, 80);

      return true;
    }


  }
}
