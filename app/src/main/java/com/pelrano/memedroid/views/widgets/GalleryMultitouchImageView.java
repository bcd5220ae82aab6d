/*
 * Gallery image view that runs the inherited pan and pinch handling first and then passes the same
 * touch event to an optional swipe handler. Before passing it on, it copies the edge flags the
 * parent class has just refreshed into the handler, so vertical swipes are enabled only once the
 * image has reached the matching edge.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.gallery.pages.SwipeGestureHandler;

public class GalleryMultitouchImageView extends MultiTouchImageView {

    public SwipeGestureHandler memeTouchGestureDetector;

    public GalleryMultitouchImageView(Context p_Context, AttributeSet p_Attrs, int p_DefStyle) {
        super(p_Context, p_Attrs, p_DefStyle);
    }

    public GalleryMultitouchImageView(Context p_Context, AttributeSet p_Attrs) {
        super(p_Context, p_Attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent p_Event) {
        // This runs first so that clampMatrix has already refreshed atTopEdge and atBottomEdge for
        // this event before they are read below.
        super.onTouchEvent(p_Event);

        SwipeGestureHandler detector = memeTouchGestureDetector;
        if (detector != null) {
            Boolean isAtBottomEdge = atBottomEdge;
            Boolean isAtTopEdge = atTopEdge;

            if (isAtBottomEdge != null) {
                // Up swipes are allowed once the image bottom is within SLOP of the view bottom,
                // and down swipes once its top is within SLOP of the view top.
                detector.upEnabled = isAtBottomEdge;
            }
            if (isAtTopEdge != null) {
                detector.downEnabled = isAtTopEdge;
            }
            memeTouchGestureDetector.onTouch(this, p_Event);
        }

        // Mark all pinches/drags as consumed anyway.
        return true;
    }

    public void setMemeTouchGestureDetector(SwipeGestureHandler memeTouchGestureDetector) {
        this.memeTouchGestureDetector = memeTouchGestureDetector;
    }

}
