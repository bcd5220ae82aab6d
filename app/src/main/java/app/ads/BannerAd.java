/*
 * Drives a banner's load and auto-refresh cycle. loadAd refuses a load that is already in flight
 * or disabled. Otherwise it builds a fresh view on the CustomBannerAd subclass, routes SDK
 * callbacks through BannerAdAdapter and ListenerDelegate, and schedules BannerRefresher on the
 * main-thread handler, which calls loadAd again. The loading flag is set on each accepted load and
 * cleared only by a result callback or by onDestroy. Pause cancels the pending refresh and resume
 * reschedules it.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zalvarex.mediation.networks.mopub.CustomMoPubView;

import java.lang.ref.WeakReference;

public abstract class BannerAd implements Lifecycle {

    /**
     * Bound to the main looper, so refreshTask runs on the UI thread where the view is created.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final boolean enabled;
    public boolean active;
    public boolean autoRefresh = false;
    public long refreshIntervalMs;
    public final Runnable refreshTask = new BannerRefresher(this);
    public BannerAdUnit adUnit;
    public boolean loading, resumed;
    public BannerListener listener;
    /**
     * Held weakly so a pending refresh does not keep an activity alive; it is overwritten on every
     * loadAd call, even one that is then refused.
     */
    public WeakReference<Context> contextRef;

    public BannerAd(boolean enabled, long refreshIntervalMs) {
        this.enabled = enabled;
        this.refreshIntervalMs = refreshIntervalMs;
    }

    public final void cancelRefresh() {
        handler.removeCallbacks(this.refreshTask);
    }

    /**
     * Cancels first so at most one refresh is ever pending; autoRefresh defaults to false and
     * nothing here sets it, so refresh stays off until a caller enables it.
     */
    public final void scheduleRefresh() {
        cancelRefresh();
        if (autoRefresh && active) {
            handler.postDelayed(this.refreshTask, refreshIntervalMs);
        }
    }

    public View loadAd(Context ctx, BannerAdUnit adUnit, BannerListener l) {
        contextRef = new WeakReference<>(ctx);
        // A refresh that fires before the previous load's callback arrives is refused here with
        // LOAD_IN_PROGRESS.
        if (loading) {
            l.onBannerFailed(AdError.LOAD_IN_PROGRESS);
            return null;
        }
        if (!enabled) {
            l.onBannerFailed(AdError.CONFIG_ERROR);
            return null;
        }
        active = true;
        loading = true;
        listener = l;
        this.adUnit = adUnit;
        final ListenerDelegate delegate = new ListenerDelegate(l);
        // Assumes the subclass is CustomBannerAd; any other subclass throws ClassCastException
        // here.
        final CustomBannerAd banner = (CustomBannerAd) this;
        // Destroys and detaches the previous view before the new one replaces it.
        banner.destroyView();
        banner.adView = new CustomMoPubView(ctx);
        banner.adView.setAdSize(banner.adSize);
        banner.adView.setAdUnitId(adUnit.adUnitId);
        banner.adView.setBannerAdListener(new BannerAdAdapter(banner, delegate));
        banner.adView.loadAd();
        final CustomMoPubView view = banner.adView;
        scheduleRefresh();
        return view;
    }

    @Override
    public void onStart() { /* nothing by default */ }

    @Override
    public void onStop() { /* nothing by default */ }

    @Override
    public void onPause() {
        resumed = false;
        cancelRefresh();
    }

    @Override
    public void onResume() {
        resumed = true;
        scheduleRefresh();
    }

    @Override
    public abstract void onDestroy();

    public class ListenerDelegate implements BannerListener {

        public final BannerListener delegate;

        public ListenerDelegate(BannerListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onBannerLoaded(View banner) {
            if (delegate != null) {
                delegate.onBannerLoaded(banner);
            }
            // loading is cleared only after forwarding, so a listener that calls loadAd from
            // inside this callback is refused with LOAD_IN_PROGRESS.
            loading = false;
        }

        @Override
        public void onBannerFailed(AdError errorCode) {
            if (delegate != null) {
                delegate.onBannerFailed(errorCode);
            }
            loading = false;
        }

    }

    public interface BannerListener {

        void onBannerLoaded(View banner);

        void onBannerFailed(AdError errorCode);

    }

}
