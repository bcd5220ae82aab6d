/*
 * ViewPager built from XML attributes only. Its interception override passes every event straight
 * to ViewPager, so it behaves as a plain pager.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class GeckoViewPager
    extends ViewPager {
    public GeckoViewPager(Context p_Context, AttributeSet p_Attrs) {
        super(p_Context, p_Attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent p_Event) {
        return super.onInterceptTouchEvent(p_Event);

    }
}
