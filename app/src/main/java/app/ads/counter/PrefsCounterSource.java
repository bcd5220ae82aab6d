/*
 * Reads each counter from SharedPreferences on every call, with no caching, and returns 0 for a
 * key never stored.
 */
package app.ads.counter;

import android.content.SharedPreferences;

public class PrefsCounterSource implements CounterSource {

  public final SharedPreferences prefs;

  public PrefsCounterSource(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  @Override
  public int getShownCount() {
    return prefs.getInt("ammsp_HVULAdzld8IrZ81Yd98w", 0);
  }

  @Override
  public int getClickCount() {
    return prefs.getInt("ammsp_1PcmbwaHAolo2PB5636e", 0);
  }

  @Override
  public int getLoadCount() {
    return prefs.getInt("ammsp_0ENT17QAM3beMJS8mURU", 0);
  }
}
