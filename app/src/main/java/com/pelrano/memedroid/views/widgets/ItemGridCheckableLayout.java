/*
 * Grid item whose background shows its checked state: the app's main color when checked, and no
 * color otherwise.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvarex.memedroidpro.R;

public class ItemGridCheckableLayout
    extends CheckableLayout {

    public ItemGridCheckableLayout(Context p_Context, AttributeSet p_Attrs, int p_DefStyle) {
        super(p_Context, p_Attrs, p_DefStyle);
    }

    public ItemGridCheckableLayout(Context p_Context, AttributeSet p_Attrs) {
        super(p_Context, p_Attrs);
    }

    @Override
    public void setChecked(boolean p_Checked) {
        super.setChecked(p_Checked);
        // Color 0 is fully transparent, so unchecking clears the highlight. The state is read back
        // through isChecked after super has stored it.
        setBackgroundColor(isChecked() ? getContext().getResources().getColor(R.color.app_main_color) : 0);
    }
}
