/*
 * Immutable pair of an analytics source and a ShareUrlBuilder; both fields are final and set only
 * in the constructor.
 */
package app.share.url;

import b.f.m.analytics.AnalyticsEvents;

public class ShareLinks {
    public final AnalyticsEvents.Source source;
    public final ShareUrlBuilder urlBuilder;

    public ShareLinks(AnalyticsEvents.Source source, ShareUrlBuilder urlBuilder) {
        this.source = source;
        this.urlBuilder = urlBuilder;
    }
}
