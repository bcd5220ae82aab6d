/*
 * Lets a caller lock the pager in place: while pagingEnabled is false, both touch methods return
 * false without reaching ViewPager. While it is true, events go to ViewPager as normal, and a
 * failed call counts as an unhandled event.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off, and which ignores the pointer-index errors
 * ViewPager throws on some multitouch gestures.
 */
public class SafeMultitouchViewPager extends ViewPager {

    /**
     * When false, the pager neither intercepts nor handles touches, so child pages still get them.
     */
    public boolean pagingEnabled = true;

    public SafeMultitouchViewPager(Context context) {
        super(context);
    }

    public SafeMultitouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pagingEnabled) return false;
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pagingEnabled) return false;
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
