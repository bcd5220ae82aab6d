/*
 * Holds SharedPreferences as the TimestampSource implementation, storing the given instance and
 * defining no methods.
 */
package app.feed.notification.data;

import android.content.SharedPreferences;

import app.feed.task.TimestampSource;

public class SharedPreferenceProvider implements TimestampSource {
  
  public SharedPreferenceProvider(SharedPreferences prefs) {
    this.prefs = prefs;
  }
  
  public final SharedPreferences prefs;

}
