/*
 * Wraps SharedPreferences as a SeenStateSource, keeping the given instance in a final field.
 */
package app.feed.notification.data;

import android.content.SharedPreferences;

import app.feed.task.SeenStateSource;

public class SharedPreferenceStore implements SeenStateSource {

  public SharedPreferenceStore(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  public final SharedPreferences prefs;

}
