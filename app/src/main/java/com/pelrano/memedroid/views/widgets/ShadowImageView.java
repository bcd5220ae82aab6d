package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its image inside a padding and draws a shadow around the image's own area
 * (not the whole view). The margins tell where the image sits inside the view, so taps can be
 * mapped to image coordinates.
 */
public class ShadowImageView extends AppCompatImageView {

    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    public int shadowColor = Color.BLACK;

    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShadowImageView(Context context) {
        super(context);
        init();
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
        shadowPaint.setStyle(Paint.Style.FILL);
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    /**
     * Takes the shadow fields into use. Shadows on shapes need a software layer.
     */
    public void applyShadow() {
        shadowPaint.setColor(shadowColor);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    /**
     * Same space on every side, so the shadow has room to show.
     */
    public void setShadowPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Space between the view's left (and right) edge and the drawn image, or -1 with no image.
     */
    public int getHorizontalMargin() {
        float[] size = getDrawnSize();
        if (size == null) {
            return -1;
        }
        return Math.round((getWidth() - size[0]) / 2.0F);
    }

    /**
     * Space between the view's top (and bottom) edge and the drawn image, or -1 with no image.
     */
    public int getVerticalMargin() {
        float[] size = getDrawnSize();
        if (size == null) {
            return -1;
        }
        return Math.round((getHeight() - size[1]) / 2.0F);
    }

    /**
     * Size of the image once fitted into the area inside the padding, or null when there is
     * nothing to fit.
     */
    private float[] getDrawnSize() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        int aw = getWidth() - getPaddingLeft() - getPaddingRight();
        int ah = getHeight() - getPaddingTop() - getPaddingBottom();
        if (dw <= 0 || dh <= 0 || aw <= 0 || ah <= 0) {
            return null;
        }
        float scale = Math.min((float) aw / dw, (float) ah / dh);
        return new float[]{dw * scale, dh * scale};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float[] size = getDrawnSize();
        if (size != null && shadowRadius > 0) {
            float left = (getWidth() - size[0]) / 2.0F;
            float top = (getHeight() - size[1]) / 2.0F;
            canvas.drawRect(left, top, left + size[0], top + size[1], shadowPaint);
        }
        super.onDraw(canvas);
    }
}
