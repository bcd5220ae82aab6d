/*
 * Linear layout with a height cap that stamps the time in a static field, shared by every
 * instance, when the parent class reports that the cap took effect.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class GAVLinearLayout extends LimitedHeightLinearLayout {

    public static long lastCheckTime = 0;

    public GAVLinearLayout(Context p_Context, AttributeSet p_Attrs, int p_DefStyle) {
        super(p_Context, p_Attrs, p_DefStyle);
    }

    public GAVLinearLayout(Context p_Context, AttributeSet p_Attrs) {
        super(p_Context, p_Attrs);
    }

    // Records the time at most once per minute.
    @Override
    public void onHeightLimited(int p_MaxHeight, int p_CurrHeight) {
        getContext().getApplicationContext();
        long currentTime = System.currentTimeMillis();
        // lastCheckTime starts at 0, so the first call in the process always records. Math.abs
        // also lets a clock set back by a minute or more record again.
        if (Math.abs(currentTime - GAVLinearLayout.lastCheckTime) >= 60000) {
            GAVLinearLayout.lastCheckTime = currentTime;
        }
    }
}
