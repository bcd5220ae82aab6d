/*
 * Mutable general ad settings with fixed defaults, such as 20 attempts and 12 retries.
 */
package app.ads.config;

public class SettingsConfig {
  public int maxAttempts = 20;
  public String adUnitId = "YOUR_MOPUB_AD_UNIT_ID";
  public int minInterval = 5;
  public int retryCount = 12;
  public float randomChance = 0;
}
