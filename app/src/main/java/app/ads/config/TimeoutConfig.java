/*
 * Holds one mutable timeout in milliseconds, defaulting to 31000, which is 31 seconds.
 */
package app.ads.config;

public class TimeoutConfig {
  public int timeoutMillis = 31000;
}
