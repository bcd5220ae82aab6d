/*
 * BackgroundFeedbackView subclass that adds no behaviour of its own and only passes its
 * constructor arguments to the parent.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class BackgroundFeedbackGalleryView extends BackgroundFeedbackView {

    public BackgroundFeedbackGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BackgroundFeedbackGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
