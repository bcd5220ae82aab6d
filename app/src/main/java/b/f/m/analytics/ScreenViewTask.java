/*
 * Runnable that sends one GA screen-view hit. It gets the tracker for its type, sets the screen
 * name on it, adds the custom dimensions and sends. logScreenView queues it on the main executor.
 */
package b.f.m.analytics;

import app.main.AppLifecycleListener;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ScreenViewTask implements Runnable {

    public final GoogleAnalyticsTracker owner;
    public final int screenType;
    public final String screenName;

    public ScreenViewTask(GoogleAnalyticsTracker owner, int screenType, String screenName) {
        this.owner = owner;
        this.screenType = screenType;
        this.screenName = screenName;
    }

    @Override
    public void run() {
        Tracker t = GoogleAnalyticsTracker.getTracker(this.owner, screenType);
        // The name is set on the tracker itself, so it also stays there for later hits from that
        // tracker.
        t.setScreenName(screenName);
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        GoogleAnalyticsTracker.applyCustomDimensions(owner, builder);
        t.send(builder.build());
        AppLifecycleListener.getInstance(this.owner.context);
    }
}
