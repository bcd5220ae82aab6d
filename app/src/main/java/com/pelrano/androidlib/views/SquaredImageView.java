/*
 * Keeps an ImageView square. After the normal measurement, if the parent fixes exactly one side
 * (EXACTLY), the other side is set so that the content area inside the padding is as long as the
 * fixed side's content area. With no drawable, or when both or neither side is exact, the size
 * from ImageView's own onMeasure is kept.
 */
package com.pelrano.androidlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView extends ImageView {
    public SquaredImageView(Context context, AttributeSet at) {
        super(context, at);
    }

    public SquaredImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getDrawable() == null) {
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final boolean ignoreWidth = widthMode != MeasureSpec.EXACTLY;
        final boolean ignoreHeight = heightMode != MeasureSpec.EXACTLY;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        if (ignoreWidth && !ignoreHeight) {
            // Example: an exact height of 120 with top and bottom padding of 10 each leaves 100 of
            // content. With left and right padding of 5 each, the width becomes 100 + 10 = 110.
            int measuredWidth = (int) (1.0F * (height - paddingTop - paddingBottom)) + paddingLeft + paddingRight;
            setMeasuredDimension(measuredWidth, height);
        } else if (ignoreHeight && !ignoreWidth) {
            int measuredHeight = (int) ((width - paddingLeft - paddingRight) / 1.0f) + paddingTop + paddingBottom;
            setMeasuredDimension(width, measuredHeight);
        }
    }
}
