/*
 * Checkable FrameLayout that only stores a checked flag. toggle flips the flag through setChecked,
 * and nothing in this class reacts to the value.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableLayout extends FrameLayout implements Checkable {

    public boolean checked;

    public CheckableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean isChecked() {
        return checked;
    }

    /**
     * Only records the value; no redraw or drawable-state refresh is requested here.
     */
    @Override public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override public void toggle() {
        this.setChecked(!checked);
    }
}
