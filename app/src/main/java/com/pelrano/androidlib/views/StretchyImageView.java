/*
 * Sizes an ImageView to its drawable's aspect ratio. When the parent fixes exactly one side, the
 * other side comes from the fixed side's content size and the drawable's intrinsic width-to-height
 * ratio, and then the padding is added back. Without a drawable, or when both or neither side is
 * exact, the size from ImageView's own onMeasure stands.
 */
package com.pelrano.androidlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StretchyImageView extends ImageView {
    public StretchyImageView(Context context, AttributeSet at) {
        super(context, at);
    }

    public StretchyImageView(Context context, AttributeSet attrs, int defStyle) {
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

        int intrinsicWidth = getDrawable().getIntrinsicWidth();
        int intrinsicHeight = getDrawable().getIntrinsicHeight();
        // Drawables with no intrinsic size report a non-positive value. Clamping it to 1 keeps the
        // ratio finite and non-zero, so the division below cannot divide by zero.
        if (intrinsicWidth <= 0) {
            intrinsicWidth = 1;
        }
        if (intrinsicHeight <= 0) {
            intrinsicHeight = 1;
        }

        float aspectRatio = (float) intrinsicWidth / (float) intrinsicHeight;

        final boolean ignoreWidth = widthMode != MeasureSpec.EXACTLY;
        final boolean ignoreHeight = heightMode != MeasureSpec.EXACTLY;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        if (ignoreWidth && !ignoreHeight) {
            int measuredWidth = (int) (aspectRatio * (height - paddingTop - paddingBottom)) + paddingLeft + paddingRight;
            setMeasuredDimension(measuredWidth, height);
        } else if (ignoreHeight && !ignoreWidth) {
            // Example: a 200x100 drawable gives a ratio of 2.0. An exact width of 310 with left
            // and right padding of 5 each leaves 300, so the height is 150 plus the vertical
            // padding. The int cast truncates any fraction.
            int measuredHeight = (int) ((width - paddingLeft - paddingRight) / aspectRatio) + paddingTop + paddingBottom;
            setMeasuredDimension(width, measuredHeight);
        }
    }
}
