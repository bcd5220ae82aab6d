/*
 * Holds three independent frequency rules. Each starts from the TimeConstants interval defaults
 * with probability 0, so AdFrequencyChecker.canShow rejects a rule until its probability is raised
 * above zero.
 */
package app.ads.config;

import app.ads2.TimeConstants;

public class RemoteConfig {

  public final Rule primaryRule = new Rule();
  public final Rule secondaryRule = new Rule();
  public final Rule tertiaryRule = new Rule();

  public static class Rule {
    public long minIntervalMillis = TimeConstants.DEFAULT_MIN_INTERVAL_MILLIS;
    public long lastShownTime = 0;
    public long maxIntervalMillis = TimeConstants.DEFAULT_MAX_INTERVAL_MILLIS;
    public float probability = 0;
    public String adUnitId = "YOUR_MOPUB_AD_UNIT_ID";
    public boolean enabled = false;
  }

}
