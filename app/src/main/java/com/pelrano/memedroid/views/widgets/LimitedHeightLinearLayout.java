/*
 * Linear layout that, once it has been laid out taller than a maximum height read from XML, caps
 * the height offered to it in every later measure pass. onSizeChanged detects the first oversize,
 * sets heightLimitApplied, calls the onHeightLimited hook for subclasses and posts a new layout.
 * onMeasure then puts the cap into the height spec.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.res.AttrIds;

public class LimitedHeightLinearLayout
    extends LinearLayout {
    public final int maxHeight;
    public boolean heightLimitApplied = false;

    public LimitedHeightLinearLayout(Context p_Context, AttributeSet p_Attrs) {
        this(p_Context, p_Attrs, 0);
    }

    public LimitedHeightLinearLayout(Context p_Context, AttributeSet p_Attrs, int p_DefStyle) {
        super(p_Context, p_Attrs, p_DefStyle);

        if(p_Attrs != null) {

            final TypedArray attributes = getContext().obtainStyledAttributes(p_Attrs, AttrIds.dividerAttrs);

            // If the attribute is absent, the default Integer.MAX_VALUE means no size can ever
            // exceed it, so the limit never triggers.
            maxHeight = attributes.getDimensionPixelSize(0, Integer.MAX_VALUE);

            attributes.recycle();
        } else {
            // With no attributes the cap is 0. onMeasure then never caps because of its maxHeight
            // > 0 check, but onSizeChanged still fires the hook for any height above 0.
            maxHeight = 0;
        }
    }

    @Override
    public void onMeasure(int p_WidthMeasureSpec, int p_HeightMeasureSpec) {

        int height  = MeasureSpec.getSize(p_HeightMeasureSpec);
        int heightMS;
        // The cap applies only after the first oversize and only when it is smaller than the
        // offered size. The mode is kept, so 1200 EXACTLY with maxHeight 800 becomes 800 EXACTLY.
        if(heightLimitApplied && maxHeight > 0 && maxHeight < height) {
            heightMS = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(p_HeightMeasureSpec));
        } else {
            heightMS = p_HeightMeasureSpec;
        }

        super.onMeasure(p_WidthMeasureSpec, heightMS);
    }

    @Override
    public void onSizeChanged(int p_W, int p_H, int p_Oldw, int p_Oldh) {
        super.onSizeChanged(p_W, p_H, p_Oldw, p_Oldh);
        // The flag is never reset, so the hook runs at most once per instance.
        if(!heightLimitApplied && p_H > maxHeight) {
            heightLimitApplied = true;
            onHeightLimited(maxHeight, p_H);
            // Posting defers the new layout until the current pass has finished, so the next
            // measure sees heightLimitApplied and applies the cap.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }

            });
        }
    }

    public void onHeightLimited(int p_MaxHeight, int p_CurrHeight) {
    }

}
