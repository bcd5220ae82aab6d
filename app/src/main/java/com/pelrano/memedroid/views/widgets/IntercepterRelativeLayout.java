/*
 * Relative layout that lets an outside listener see touch events on their way to its children
 * without changing how they are dispatched.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class IntercepterRelativeLayout
    extends RelativeLayout {
    public View.OnTouchListener silentTouchListener;

    public IntercepterRelativeLayout(Context p_Context, AttributeSet p_Attrs, int p_DefStyle) {
        super(p_Context, p_Attrs, p_DefStyle);
    }

    public IntercepterRelativeLayout(Context p_Context, AttributeSet p_Attrs) {
        super(p_Context, p_Attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent p_Event) {
        if (silentTouchListener != null) {
            // The listener's return value is ignored, so it can neither consume nor intercept. It
            // stops seeing events once a child disallows interception, as MultiTouchImageView does
            // during pinches.
            silentTouchListener.onTouch(this, p_Event);
        }

        return super.onInterceptTouchEvent(p_Event);

    }

    public void setSilentTouchListener(View.OnTouchListener p_SilentTouchListener) {
        silentTouchListener = p_SilentTouchListener;
    }
}
