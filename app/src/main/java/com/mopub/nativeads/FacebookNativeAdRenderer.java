/*
 * Renders static Facebook ads through the shared base renderer. When the ad has video enabled, it
 * hides the main image and inserts a tagged scroll view holding a Facebook MediaView right after
 * it. Every render first undoes any earlier insertion, so recycled views do not collect extra
 * media containers. The media view takes the available width and a height scaled from the cover
 * image's aspect ratio, capped at a third of the screen height.
 */
package com.mopub.nativeads;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.facebook.ads.MediaView;

/**
 * Renders Facebook static native ads.
 *
 * When video is enabled for the ad, the main image view is hidden and a Facebook media view is added after it.
 */
public class FacebookNativeAdRenderer extends BaseGeckoNativeRenderer<FacebookCustomEventNative.FacebookStaticNativeAd> {
    /**
     * Identity marker for the inserted container; resetVideoView compares tags by reference, so
     * only containers made by this renderer match.
     */
    private static final Object VIDEO_CONTAINER_TAG = new Object();

    /**
     * Pixels subtracted from the available width before the media view is sized.
     */
    private final int horizontalPadding;

    public FacebookNativeAdRenderer(ViewBinder viewBinder, int horizontalPadding) {
        super(viewBinder);
        this.horizontalPadding = horizontalPadding;
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd instanceof FacebookCustomEventNative.FacebookStaticNativeAd;
    }

    @Override
    public void renderAdView(View view, FacebookCustomEventNative.FacebookStaticNativeAd nativeAd) {
        super.renderAdView(view, nativeAd);
        // The reset runs on every render, before the video check, so a view that last showed a
        // video ad shows its cover image again when it is reused for a non-video ad.
        resetVideoView(view);

        if (nativeAd.isVideoEnabled()) {
            renderVideoView(view, nativeAd);
        }
    }

    /**
     * Only the sibling directly after the main image is checked, which is where renderVideoView
     * puts its container; if the binder has no main image view, nothing is reset.
     */
    private void resetVideoView(View view) {
        View coverImage = view.findViewById(viewBinder.mainImageId);
        if (coverImage == null) {
            return;
        }
        coverImage.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) coverImage.getParent();
        int next = parent.indexOfChild(coverImage) + 1;
        if (next < parent.getChildCount() && parent.getChildAt(next).getTag() == VIDEO_CONTAINER_TAG) {
            parent.removeViewAt(next);
        }
    }

    private void renderVideoView(View view, FacebookCustomEventNative.FacebookStaticNativeAd staticAd) {
        View coverImage = view.findViewById(viewBinder.mainImageId);
        if (coverImage != null) {

            com.facebook.ads.NativeAd.Image adCoverImage = staticAd.getFacebookNativeAd().getAdCoverImage();
            int width = adCoverImage.getWidth();
            int height = adCoverImage.getHeight();

            DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();

            // if the view has not been laid out, use the screen width
            int maxWidth = view.getWidth() > 0 ? view.getWidth() : displayMetrics.widthPixels;
            // Padding is subtracted only when the width is larger than it, so this step cannot
            // bring the width to zero or below.
            if (maxWidth > horizontalPadding) {
                maxWidth -= horizontalPadding;
            }

            // Scale from cover width to available width; for example, a 1200x628 cover with 1040
            // px available gives 1040/1200 ≈ 0.867 and a height of (int)(628 * 0.867) = 544.
            double aspectRatio = (double) maxWidth / (double) width;
            int finalWidth = maxWidth;
            int finalHeight = (int) (height * aspectRatio);


            // Caps the height at a third of the screen; on a 1920 px tall screen the cap is 640,
            // so 544 stays, but a taller scaled height is cut while the width stays the same,
            // which changes the proportions.
            int maxHeight = displayMetrics.heightPixels / 3;
            finalHeight = Math.min(finalHeight, maxHeight);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
            final MediaView mediaView = new MediaView(view.getContext());
            ViewGroup coverImageParent = (ViewGroup) coverImage.getParent();
            int index = coverImageParent.indexOfChild(coverImage);

            // place a scroll view holding the media view right after the cover image
            ScrollView scrollView = new ScrollView(view.getContext());
            // This tag is what lets the next resetVideoView find and remove this container.
            scrollView.setTag(VIDEO_CONTAINER_TAG);
            coverImageParent.addView(scrollView, index + 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout ll = new LinearLayout(view.getContext());
            // The media view gets the computed size inside a LinearLayout, while the scroll view
            // spans the parent's width and wraps its content height.
            ll.addView(mediaView, layoutParams);

            scrollView.addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (mediaView != null) {
                mediaView.setNativeAd(staticAd.getFacebookNativeAd());
                mediaView.setVisibility(View.VISIBLE);
            }
            // The main image is hidden only after the media view is in place; resetVideoView makes
            // it visible again on the next render.
            coverImage.setVisibility(View.GONE);
        }
    }
}
