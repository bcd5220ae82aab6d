/*
 * Marker interface; NewsFeedNotifier casts its instance to PreferenceStore to read stored values.
 */
package b.f.m.a0.notify;

public interface PrefsProvider {
}
