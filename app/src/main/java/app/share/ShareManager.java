package app.share;

import b.f.m.analytics.AnalyticsEvents;

/**
 * Entry point of item sharing for a gallery screen: it tracks the share and builds the intent.
 */
public class ShareManager {

    public final AnalyticsEvents analytics;
    public final ShareIntentBuilder intentBuilder;

    public ShareManager(AnalyticsEvents analytics, ShareIntentBuilder intentBuilder) {
        this.analytics = analytics;
        this.intentBuilder = intentBuilder;
    }
}
