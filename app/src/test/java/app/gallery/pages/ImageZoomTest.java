/*
 * Checks pinch zoom on an image page. The test finds the image of the page currently shown and
 * waits until it has a drawable and a width, then records the fitted X scale. Two fingers go down
 * 100 px apart and move to 200 px apart. The resulting scale must be twice the fitted one.
 */
package app.gallery.pages;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.views.widgets.MultiTouchImageView;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** An image page zooms with two fingers: spreading them from 100 px apart to 200 px doubles the scale. */
@RunWith(RobolectricTestRunner.class)
public class ImageZoomTest {

    /**
     * Builds one event from x,y pairs, one pointer per pair, with ids 0, 1 and so on, all as
     * fingers and all at the same time. For example, (50,100,250,100) gives two pointers 200 px
     * apart.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads only the X scale from the image's matrix.
     */
    private static float scale(MultiTouchImageView image) {
        float[] values = new float[9];
        image.imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void pinchZoomsTheImage() throws Exception {
        Host.start();
        BaseGalleryFragment gallery = gallery(start());
        awaitLoaded(gallery);
        ViewGroup pager = gallery.viewHolder.pager;
        MultiTouchImageView image = null;
        // The shown page is the child whose left edge equals the pager's scroll position.
        for (int i = 0; i < pager.getChildCount() && image == null; i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) image = page.findViewById(R.id.page_basic_gallery_image_image);
        }
        assertNotNull(image);
        MultiTouchImageView zoomed = image;
        // The fitted scale is only final once a drawable with real width is set and the view has
        // been laid out.
        await(() -> zoomed.getDrawable() != null && zoomed.getDrawable().getIntrinsicWidth() > 0 && zoomed.getWidth() > 0);
        float fitted = scale(image);

        image.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger's pointer index 1 is shifted into the action bits; the two fingers
        // start 100 px apart.
        image.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // Spreading the fingers to 200 px apart doubles their distance, so the scale must double
        // within 0.001.
        image.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));

        assertEquals(2 * fitted, scale(image), 0.001f);
    }
}
