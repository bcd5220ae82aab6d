// Stand-in for Tappx's old banner helper (the Tappx SDK can't be had here): makes an Ad Manager
// banner view for the app key and starts a load, which reports no fill.
package com.tappx;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class TAPPXAdBanner {

    public static PublisherAdView BasicRequest(Context context, String appKey, AdListener listener) {
        PublisherAdView view = new PublisherAdView(context);
        view.setAdUnitId(appKey);
        view.setAdListener(listener);
        view.loadAd(new PublisherAdRequest.Builder().build());
        return view;
    }
}
