/*
 * Turns a single tap on a ShadowImageView into an edit request for the styled region under the
 * finger. onTouch feeds every event to a GestureDetector, which calls onSingleTapUp. That method
 * removes the image margins and converts the tap into 0..1 fractions of the remaining content
 * area. It then tests those fractions against each StyledBounds in the params. The first region
 * containing the point is sent, with its index and font name, to the host activity if it
 * implements ItemClickListener; subclasses supply that activity.
 */
package app.loading;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelrano.memedroid.views.widgets.ShadowImageView;

import java.util.List;

import app.usecase.params.StyledBounds;
import app.usecase.params.UseCaseParams;

public abstract class ImageTapListener implements GestureDetector.OnGestureListener, View.OnTouchListener {

    public final ShadowImageView image;
    public final UseCaseParams spots;
    public GestureDetector detector;

    public ImageTapListener(ShadowImageView image, UseCaseParams spots) {
        this.image = image;
        this.spots = spots;
        detector = new GestureDetector(image.getContext(), this);
    }

    // Activity of the fragment that hosts this listener
    protected abstract FragmentActivity getHostActivity();

    @Override public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override public void onShowPress(MotionEvent event) {

    }

    @Override public boolean onSingleTapUp(MotionEvent event) {
        float w = image.getWidth();
        float h = image.getHeight();
        int hM = image.getHorizontalMargin();
        int vM = image.getVerticalMargin();
        w -= (hM * 2);
        h -= (vM * 2);
        // With no content left after the margins, or with negative margins, there is no area to
        // map the tap into.
        if (w <= 0 || h <= 0 || vM < 0 || hM < 0) {
            //not possible to do anything
            return false;
        }

        float x = event.getX() - hM;
        float y = event.getY() - vM;
        // Example: width 500 with horizontal margin 50 leaves w = 400. A tap at x = 250 becomes x
        // = 200, so nX below is 0.5.
        if (x > w || y > h) {
            //out of bounds
            return false;
        }

        final float nX = x / w;
        final float nY = y / h;

        List<StyledBounds> styles = this.spots.styledItems;

        final int size = styles.size();
        for (int i = 0; i < size; i++) {
            StyledBounds sItem = styles.get(i);
            // The comparisons are strict, so a point exactly on an edge matches no region. Regions
            // are tried in list order, and the loop stops at the first hit.
            boolean validX = nX > sItem.left && nX < sItem.right;
            boolean validY = nY > sItem.top && nY < sItem.bottom;
            if (validX && validY) {
                final FragmentActivity activity = getHostActivity();
                if (activity instanceof ItemListenerHost.ItemClickListener) {
                    ((ItemListenerHost.ItemClickListener) activity).onEditRequested(sItem, i, sItem.fontName);
                }
                break;
            }
        }

        // Returns false in every case; onTouch already reports the event as consumed.
        return false;
    }

    @Override public boolean onScroll(MotionEvent event, MotionEvent event1, float v, float v1) {
        return false;
    }

    @Override public void onLongPress(MotionEvent event) {

    }

    @Override public boolean onFling(MotionEvent event, MotionEvent event1, float v, float v1) {
        return false;
    }

    @Override public boolean onTouch(View view, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true keeps the whole gesture coming to this view, so the detector sees the up
        // event it needs to report a single tap.
        return true;
    }
}
