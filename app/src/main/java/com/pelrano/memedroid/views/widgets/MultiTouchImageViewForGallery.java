package com.pelrano.memedroid.views.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * Same as MultiTouchImageView, but calls to enable or disable double-tap zoom are ignored.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MultiTouchImageViewForGallery extends MultiTouchImageView
{
    public MultiTouchImageViewForGallery(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MultiTouchImageViewForGallery(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MultiTouchImageViewForGallery(Context context)
    {
        super(context);
    }

    /**
     * Overrides the base setter with a no-op. Double-tap zoom stays as the base class leaves it,
     * whatever callers request.
     */
    public void setDoubleTapZoomEnabled(boolean enabled)
    {
        // ignore calls to this method
    }
}
