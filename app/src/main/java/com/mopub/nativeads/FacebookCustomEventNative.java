/*
 * Adapts Facebook native ads to the MoPub custom-event flow. loadNativeAd reads the server extras
 * and rejects a missing or empty placement id with a configuration error. Otherwise it builds
 * either a template-based or a static ad wrapper and starts its load. Each wrapper owns its own
 * Facebook NativeAd, registers itself as that ad's listener, and turns Facebook callbacks into
 * CustomEventNativeListener calls and impression or click notifications. The static wrapper copies
 * text, image URLs, rating and privacy data into its base fields and caches images before
 * reporting success, while the template wrapper reports success as soon as the ad is loaded.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAdView;
import com.mopub.nativeads.common.GeckoBaseNativeAd;
import com.mopub.nativeads.common.GeckoStaticNativeAd;
import com.mopub.nativeads.common.MopubServerExtrasParser;

import java.util.List;
import java.util.Map;

public class FacebookCustomEventNative extends CustomEventNative {

    /**
     * A use_template extra equal to "true", in any case, picks the template path; any other value,
     * including absence, picks the static path. Each boolean extra here is true only for the
     * literal "true", case-insensitively, so "1" or "yes" count as false.
     */
    @Override
    protected void loadNativeAd(final Context context, final CustomEventNativeListener listener, final Map<String, Object> map, final Map<String, String> serverExtras) {
        // An absent or empty placement_id fails at once with NATIVE_ADAPTER_CONFIGURATION_ERROR,
        // and no Facebook ad is created.
        if (hasPlacementId(serverExtras)) {
            final String placementId = serverExtras.get("placement_id");
            com.zalvarex.core.ads.tracking.AdEventTracker.getInstance().trackEvent(1005);

            AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

            if ("true".equalsIgnoreCase(serverExtras.get("use_template"))) {
                boolean autoplay = "true".equalsIgnoreCase(serverExtras.get("autoplay"));
                NativeAdView.Type adFormat = parseAdFormat(serverExtras.get("ad_format"));
                FacebookTemplateNativeAd nativeAd = new FacebookTemplateNativeAd(context, placementId, listener, adFormat);
                // Autoplay must be set before loadAd, because loadAd reads the flag to configure
                // the Facebook ad.
                nativeAd.setAutoplayMedia(autoplay);
                nativeAd.loadAd();
            } else {
                boolean videoEnabled = "true".equalsIgnoreCase(serverExtras.get("video_enabled"));
                NativeClickability clickability = MopubServerExtrasParser.getClickability(serverExtras);
                FacebookStaticNativeAd nativeAd = new FacebookStaticNativeAd(context, placementId, listener);
                nativeAd.setVideoEnabled(videoEnabled);
                nativeAd.setClickability(clickability);
                nativeAd.loadAd();
            }

        } else {
            listener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Maps the ad_format extra to a template height, ignoring case; for example "H120" yields
     * HEIGHT_120, while null or an unrecognized value such as "h250" falls back to HEIGHT_400.
     */
    private NativeAdView.Type parseAdFormat(String adFormat) {
        if (adFormat == null) {
            return NativeAdView.Type.HEIGHT_400;
        } else if ("h400".equalsIgnoreCase(adFormat)) {
            return NativeAdView.Type.HEIGHT_400;
        } else if ("h300".equalsIgnoreCase(adFormat)) {
            return NativeAdView.Type.HEIGHT_300;
        } else if ("h120".equalsIgnoreCase(adFormat)) {
            return NativeAdView.Type.HEIGHT_120;
        } else if ("h100".equalsIgnoreCase(adFormat)) {
            return NativeAdView.Type.HEIGHT_100;
        }
        return NativeAdView.Type.HEIGHT_400;
    }

    /**
     * True only for a non-null, non-empty value; a whitespace-only id such as " " still passes.
     */
    private boolean hasPlacementId(final Map<String, String> extras) {
        final String placementId = extras.get("placement_id");
        return (placementId != null && placementId.length() > 0);
    }

    /**
     * Wraps one Facebook NativeAd as a static MoPub ad whose text and image fields are filled in
     * after the load succeeds.
     */
    static class FacebookStaticNativeAd extends GeckoStaticNativeAd implements AdListener, ImpressionListener {
        private final Context context;
        private final CustomEventNative.CustomEventNativeListener listener;
        private final com.facebook.ads.NativeAd facebookNativeAd;
        /**
         * Loading does not read this flag; the renderer reads it through isVideoEnabled to decide
         * whether to add a media view.
         */
        private boolean videoEnabled;

        public FacebookStaticNativeAd(final Context context, String placementId,
                                      final CustomEventNativeListener listener) {

            this.context = context;
            this.listener = listener;
            this.facebookNativeAd = new com.facebook.ads.NativeAd(context, placementId);
        }

        public void loadAd(){
            // Listeners are attached before loadAd so that load, error, click and impression
            // callbacks reach this object.
            this.facebookNativeAd.setAdListener(this);
            this.facebookNativeAd.setImpressionListener(this);
            this.facebookNativeAd.loadAd();
        }

        public void setVideoEnabled(boolean videoEnabled){
            this.videoEnabled = videoEnabled;
        }

        @Override
        public void prepare(View view) {
            super.prepare(view);
        }

        /**
         * Registers the ad view and its clickable children with the Facebook native ad.
         *
         * @param view The view to register
         * @param clickableViews The clickable views
         */
        @Override
        public void setClickListenerForViews(View view, List<View> clickableViews) {
            this.facebookNativeAd.registerViewForInteraction(view, clickableViews);
        }

        @Override
        public void clear(View view) {
            // Base cleanup runs first, and then the Facebook ad releases the views registered in
            // setClickListenerForViews.
            super.clear(view);
            this.facebookNativeAd.unregisterView();
        }

        @Override
        public void destroy() {
            // The base object is torn down before the underlying Facebook ad is destroyed.
            super.destroy();
            this.facebookNativeAd.destroy();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            notifyAdImpressed();
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyAdClicked();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Only NO_FILL and INTERNAL_ERROR get specific MoPub codes, matched by numeric error
            // code; a null error or any other code becomes UNSPECIFIED.
            if (adError == null) {
                this.listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }  else if (adError.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
                this.listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            }  else if (adError.getErrorCode() == AdError.INTERNAL_ERROR.getErrorCode()) {
                this.listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
            }  else {
                this.listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The callback is accepted only for this wrapper's own ad and only if Facebook reports
            // it as loaded; anything else fails the load with NETWORK_INVALID_STATE.
            if (this.facebookNativeAd.equals(ad) && this.facebookNativeAd.isAdLoaded()) {
                bindNativeAdFields();
                // Success is reported only after image caching finishes, so the listener gets an
                // ad whose images are cached; a caching failure passes on the helper's error code
                // instead.
                cacheImages(this.context, new NativeImageHelper.ImageListener() {
                            @Override
                            public void onImagesCached() {
                                listener.onNativeAdLoaded(FacebookStaticNativeAd.this);
                            }

                            @Override
                            public void onImagesFailedToCache(NativeErrorCode errorCode) {
                                listener.onNativeAdFailed(errorCode);
                            }
                        }
                );
            } else {
                this.listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
            }
        }

        /**
         * A missing cover, icon or AdChoices image leaves the matching URL null instead of
         * throwing; text fields are passed through unchanged.
         */
        private void bindNativeAdFields() {
            setTitle(this.facebookNativeAd.getAdTitle());
            setDescription(this.facebookNativeAd.getAdBody());

            com.facebook.ads.NativeAd.Image adCoverImage = this.facebookNativeAd.getAdCoverImage();
            setScreenshotUrl(adCoverImage == null ? null : adCoverImage.getUrl());

            com.facebook.ads.NativeAd.Image adIcon = this.facebookNativeAd.getAdIcon();
            setIconUrl(adIcon == null ? null : adIcon.getUrl());

            setCtaText(this.facebookNativeAd.getAdCallToAction());

            setRating(toStarRating(this.facebookNativeAd.getAdStarRating()));

            com.facebook.ads.NativeAd.Image adChoicesIcon = this.facebookNativeAd.getAdChoicesIcon();
            setPrivacyIconUrl(adChoicesIcon != null ? adChoicesIcon.getUrl() : null);

            setPrivacyLinkUrl(this.facebookNativeAd.getAdChoicesLinkUrl());
        }

        /**
         * Converts Facebook's star rating to MoPub's star rating.
         *
         * @param facebookStarRating Facebook's star rating
         * @return MoPub's star rating in a double value between 0 and 5
         */
        private Double toStarRating(com.facebook.ads.NativeAd.Rating facebookStarRating) {
            // Normalizes to a five-point scale; for example, a value of 8 on a scale of 10 gives
            // 5.0 * 8 / 10 = 4.0, and the 5.0D literal keeps the arithmetic floating-point.
            return (facebookStarRating == null) ? null : Double.valueOf(5.0D * facebookStarRating.getValue() / facebookStarRating.getScale());
        }

        public boolean isVideoEnabled() {
            return videoEnabled;
        }

        public com.facebook.ads.NativeAd getFacebookNativeAd() {
            return this.facebookNativeAd;
        }
    }

    /* Native ad implementation rendered through Facebook's native ad templates */
    static class FacebookTemplateNativeAd extends GeckoBaseNativeAd implements AdListener, ImpressionListener {
        private final Context context;
        private final CustomEventNativeListener listener;
        private final com.facebook.ads.NativeAd facebookNativeAd;
        /**
         * The template height chosen by parseAdFormat; this class only stores it and exposes it
         * through getAdViewType.
         */
        private final NativeAdView.Type adViewType;
        private boolean autoplayMedia;

        public FacebookTemplateNativeAd(final Context context, final String placementId,
                                        final CustomEventNativeListener listener,
                                        final NativeAdView.Type adViewType){

            this.context = context;
            this.listener = listener;
            this.facebookNativeAd = new com.facebook.ads.NativeAd(context, placementId);
            this.adViewType = adViewType;
        }

        public void setAutoplayMedia(boolean autoplayMedia) {
            this.autoplayMedia = autoplayMedia;
        }

        public void loadAd(){
            // Autoplay is applied only when the flag is true; otherwise the Facebook ad keeps its
            // own default.
            if(this.autoplayMedia){
                this.facebookNativeAd.setMediaViewAutoplay(true);
            }
            this.facebookNativeAd.setAdListener(this);
            this.facebookNativeAd.loadAd();
        }

        @Override
        public void clear(View view) {
            super.clear(view);
            this.facebookNativeAd.unregisterView();
        }

        @Override
        public void destroy() {
            super.destroy();
            this.facebookNativeAd.destroy();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            notifyAdImpressed();
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyAdClicked();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Uses the same error mapping as the static wrapper: NO_FILL and INTERNAL_ERROR map to
            // specific codes, and everything else, including null, maps to UNSPECIFIED.
            if (adError == null) {
                this.listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }  else if (adError.getErrorCode() == AdError.NO_FILL.getErrorCode()) {
                this.listener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            }  else if (adError.getErrorCode() == AdError.INTERNAL_ERROR.getErrorCode()) {
                this.listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
            }  else {
                this.listener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (this.facebookNativeAd.equals(ad) && this.facebookNativeAd.isAdLoaded()) {
                // On this path no fields are copied and no images are cached; success is reported
                // as soon as the loaded-ad check passes.
                this.listener.onNativeAdLoaded(this);
            } else {
                this.listener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
            }
        }

        public com.facebook.ads.NativeAd getFacebookNativeAd() {
            return this.facebookNativeAd;
        }

        public NativeAdView.Type getAdViewType() {
            return this.adViewType;
        }
    }
}
