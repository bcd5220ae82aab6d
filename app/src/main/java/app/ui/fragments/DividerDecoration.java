/*
 * Draws a divider drawable under every visible RecyclerView child. The drawing is done in
 * onDrawOver, so the dividers are painted after, and on top of, the item views.
 */
package app.ui.fragments;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.memedroidpro.R;

public class DividerDecoration
    extends RecyclerView.ItemDecoration {

    public Drawable divider;

    public DividerDecoration(Resources resources) {
        divider = resources.getDrawable(R.drawable.list_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Each divider spans the list's inner width, from the left padding to the width minus the
        // right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child bottom of 120 with bottom margin 8 and a drawable 2 px high gives a
            // divider from 128 to 130.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
