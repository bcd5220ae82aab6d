package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of item tags; each tag view reports taps through app.emoticon.listeners.TagClickListener
 * to the listener set here.
 */
public class TagsDisplayer extends LinearLayout {

    public interface OnTagSelectedListener {

        void onTagSelected(String tag);
    }

    public OnTagSelectedListener listener;

    public TagsDisplayer(Context context) {
        super(context);
    }

    public TagsDisplayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
