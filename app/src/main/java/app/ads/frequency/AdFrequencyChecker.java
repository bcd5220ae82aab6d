/*
 * Decides whether an ad under a RemoteConfig.Rule may show now. canShow checks, in this order and
 * stopping at the first failure: the AdConfigManager switch, a random draw against probability, a
 * minimum gap since a time stored in the UsageTimer prefs, a gap since its last activity, and
 * isIntervalElapsed. canShowWithLimiter uses only the first and last of these.
 */
package app.ads.frequency;

import android.content.SharedPreferences;

import app.ads2.AdConfigManager;
import app.ads.config.RemoteConfig;
import app.main.UsageTimer;
import app.util.ListUtils;

public class AdFrequencyChecker {

  public final SharedPreferences prefs;
  public final UsageTimer stateHolder;
  public final AdConfigManager limiter;

  public AdFrequencyChecker(SharedPreferences prefs, UsageTimer stateHolder, AdConfigManager limiter) {
    this.stateHolder = stateHolder;
    this.prefs = prefs;
    this.limiter = limiter;
  }

  public final boolean isIntervalElapsed(RemoteConfig.Rule rule) {
    long intervalMillis = rule.maxIntervalMillis;
    // Reads the time InterstitialLoader stores after a show; a never-stored 0 makes the gap huge,
    // so the check passes.
    long lastTime = prefs.getLong("iuh_interKSkuNu)2fvs_2fsa0", 0);
    long diff = Math.abs(System.currentTimeMillis() - lastTime);
    return intervalMillis <= diff;
  }

  public boolean canShowWithLimiter(RemoteConfig.Rule rule) {
    return limiter.shouldShowAds() && isIntervalElapsed(rule);
  }

  public boolean canShow(RemoteConfig.Rule rule) {
    if (!limiter.shouldShowAds()) return false;

    float probability = rule.probability;

    // Math.random is below 1, so probability 1 always passes and 0.3 passes about three calls in
    // ten.
    boolean passedProbability = probability > 0 && probability > Math.random();

    if (!passedProbability) return false;

    long globalMinInterval = rule.minIntervalMillis;

    long globalLastTime = stateHolder.prefs.getLong("avc_OkIkuJujnL_HJgTf245s", 0);
    // a stored time in the future is clamped to now
    if (globalLastTime > System.currentTimeMillis()) {
      globalLastTime = System.currentTimeMillis();
      ListUtils.storeLong(stateHolder.prefs, "avc_OkIkuJujnL_HJgTf245s", globalLastTime);
    }

    // A never-stored time gives a gap of 0, which passes only when minIntervalMillis is 0 or less.
    long globalTimeDiff = globalLastTime == 0 ? 0 : Math.abs(System.currentTimeMillis() - globalLastTime);

    boolean passedGlobal = globalTimeDiff >= globalMinInterval;

    if (!passedGlobal) return false;

    long adMinInterval = rule.lastShownTime;
    long adLastTime = stateHolder.lastActivityTime;

    // lastShownTime serves as a minimum gap; with no recorded activity the gap is 0, so only 0 or
    // less passes.
    if (adLastTime == 0) adLastTime = System.currentTimeMillis();

    long adTimeDiff = Math.abs(System.currentTimeMillis() - adLastTime);

    boolean passedAd = adTimeDiff >= adMinInterval;

    if (!passedAd) return false;

    return isIntervalElapsed(rule);
  }
}
