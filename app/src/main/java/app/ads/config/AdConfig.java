/*
 * Bundles the four parts of an ad configuration passed to the constructor. enabled is not set
 * there, so it stays false until assigned.
 */
package app.ads.config;

public class AdConfig {

  public SettingsConfig settings;
  public TimeoutConfig timeout;
  public RemoteConfig frequency;
  public AdSettings dimensions;
  public boolean enabled;

  public AdConfig(SettingsConfig settings, TimeoutConfig timeout, RemoteConfig frequency, AdSettings dimensions) {
    this.settings = settings;
    this.timeout = timeout;
    this.frequency = frequency;
    this.dimensions = dimensions;
  }
}
