/*
 * Read access to three ad counts: shown, clicked and loaded.
 */
package app.ads.counter;

public interface CounterSource {
  int getShownCount();

  int getClickCount();

  int getLoadCount();
}
