package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right and wraps to a new row when the next child would overflow the
 * width. Positions are computed in onMeasure and stored in each child's LayoutParams for onLayout.
 */
public class FlowLayout
    extends ViewGroup {

    public static class LayoutParams
        extends ViewGroup.LayoutParams {
        /**
         * Written by onMeasure and read by onLayout. They include this view's padding.
         */
        public int x;
        public int y;
        /**
         * -1 equals MATCH_PARENT, which onMeasure treats as "use the layout's spacing".
         */
        public int horizontalMargin = -1;
        public int verticalMargin = -1;

        public LayoutParams(Context p_Context, AttributeSet p_Attrs) {
            super(p_Context, p_Attrs);
        }

        public LayoutParams(int p_Width, int p_Height) {
            super(p_Width, p_Height);
        }

        public LayoutParams(ViewGroup.LayoutParams p_Source) {
            super(p_Source);
        }

    }

    public int horizontalSpacing = 6;
    public int verticalSpacing = 6;

    public FlowLayout(Context p_Context, AttributeSet p_Attrs, int p_DefStyle) {
        super(p_Context, p_Attrs, p_DefStyle);
    }

    public FlowLayout(Context p_Context, AttributeSet p_Attrs) {
        super(p_Context, p_Attrs);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#checkLayoutParams(android.view.ViewGroup.LayoutParams)
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p_P) {
        // onLayout and onMeasure cast every child's params to this LayoutParams, so other types
        // must be rejected here.
        return p_P instanceof LayoutParams;
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#drawChild(android.graphics.Canvas, android.view.View, long)
     */
    @Override
    public boolean drawChild(Canvas p_Canvas, View p_Child, long p_DrawingTime) {
        return super.drawChild(p_Canvas, p_Child, p_DrawingTime);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#generateDefaultLayoutParams()
     */
    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#generateLayoutParams(android.util.AttributeSet)
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet p_Attrs) {
        return new LayoutParams(getContext(), p_Attrs);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#generateLayoutParams(android.view.ViewGroup.LayoutParams)
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p_P) {
        return new LayoutParams(p_P);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    public void onLayout(boolean p_Changed, int p_L, int p_T, int p_R, int p_B) {

        // Positions come from the last measure pass. The bounds passed in are not used.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childLeft = lp.x;
            int childTop = lp.y;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    public void onMeasure(int p_WidthMeasureSpec, int p_HeightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(p_WidthMeasureSpec) -getPaddingRight() -getPaddingLeft();
        int height = MeasureSpec.getSize(p_HeightMeasureSpec) -getPaddingTop() -getPaddingBottom();
        final int widthMode = MeasureSpec.getMode(p_WidthMeasureSpec);
        final  int heightMode = MeasureSpec.getMode(p_HeightMeasureSpec);


        int width = 0;

        int totalHeight = 0;

        int rowHeight = 0;

        int rowChildHeight = 0;

        int childLeft = 0;
        int childTop = 0;

        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            View child = getChildAt(j);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // EXACTLY becomes AT_MOST so each child sizes to its own content instead of filling
            // the whole row.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            //If the view specifies a value for its horizontal margin, use that value rather than
            //  the horizontal spacing.
            int spacingX;
            // The default -1 matches MATCH_PARENT, so an unset margin falls back to
            // horizontalSpacing.
            if (lp.horizontalMargin == LayoutParams.MATCH_PARENT) {
                spacingX = horizontalSpacing;
            } else {
                spacingX = lp.horizontalMargin;
            }

            //Determine if the view specifies a value for its vertical margin.
            int spacingY;
            if (lp.verticalMargin == LayoutParams.MATCH_PARENT) {
                spacingY = verticalSpacing;
            } else {
                spacingY = lp.verticalMargin;
            }

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // childLeft now points at the next child. Example with spacing 6 and widths 40 and 50:
            // the first ends at 40, the second starts at 46 and ends at 96.
            int childRight = childLeft + childWidth;
            childLeft = childRight + spacingX;

            //If the calling layout has not specified that view dimensions should be ignored,
            //  then go ahead and create a new row and reset the relevant dimensions.
            if ((widthMode != MeasureSpec.UNSPECIFIED) && (childRight > widthSize)) {
                // The wrapped child starts at x 0, one full row height (spacing included) below
                // the previous row.
                childTop += rowHeight;
                rowHeight = childHeight + spacingY;

                childLeft = spacingX + childWidth;

                rowChildHeight = childHeight;
                childRight = childWidth;
            }

            //Compute the maximum height for the row, spacing included.
            int childBottom = spacingY;
            childBottom += childHeight;
            // rowHeight includes spacingY and moves childTop down when the next row starts.
            rowHeight = Math.max(rowHeight, childBottom);

            //Save the tallest child of the row.
            rowChildHeight = Math.max(rowChildHeight, childHeight);


            //Computes the left side of the view.
            int clientLeft = getPaddingLeft();
            // Gives paddingLeft plus the child's left edge within the row.
            clientLeft += childRight;
            clientLeft -= childWidth;

            //Compute the top of the view.
            int clientTop = getPaddingTop();
            clientTop += childTop;

            //We will set the X and Y coordinates using LayoutParams.
            lp.x = clientLeft;
            lp.y = clientTop;

            //Save the greatest over width.
            width = Math.max(width, childRight);
            // Top of the last row plus its tallest child, so no trailing spacingY is counted below
            // the last row.
            totalHeight = childTop + rowChildHeight;
        }

        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), p_WidthMeasureSpec), resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), p_HeightMeasureSpec));
    }


}
