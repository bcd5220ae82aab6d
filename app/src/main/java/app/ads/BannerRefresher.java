/*
 * Runnable posted by BannerAd that reloads the same ad unit with the stored listener, but only
 * while the banner is resumed and its context is still reachable. If either condition fails, the
 * run is skipped and nothing is rescheduled.
 */
package app.ads;

import android.content.Context;

import java.lang.ref.WeakReference;

public final class BannerRefresher implements Runnable {

    public final BannerAd banner;

    public BannerRefresher(final BannerAd b) {
        this.banner = b;
    }

    @Override
    public final void run() {
        final WeakReference<Context> cr = this.banner.contextRef;
        if (this.banner.resumed && cr != null && this.banner.adUnit != null) {
            final Context ctx = cr.get();
            if (ctx != null) {
                this.banner.loadAd(ctx, this.banner.adUnit, this.banner.listener);
            }
        }
    }

}
