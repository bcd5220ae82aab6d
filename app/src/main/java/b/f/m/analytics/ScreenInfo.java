/*
 * A screen's analytics name, plus whether trackScreen should log it.
 */
package b.f.m.analytics;

public interface ScreenInfo {
    String getScreenName();

    boolean shouldTrackScreen();
}
