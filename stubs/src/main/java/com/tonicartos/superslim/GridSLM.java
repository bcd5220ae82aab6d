/*
 * Stand-in for the SuperSLIM layout library (com.tonicartos.superslim), which is not served by
 * Maven Central. Only the members the app calls. Grid sections are laid out as plain rows by
 * LayoutManager; the column width is kept in the parameters.
 */
package com.tonicartos.superslim;

import android.view.ViewGroup;

public class GridSLM {

    public static class LayoutParams extends LayoutManager.LayoutParams {

        /** Requested column width in pixels (-1 = none). */
        public int l = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                l = ((LayoutParams) source).l;
            }
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                l = ((LayoutParams) source).l;
            }
        }

        /** Wraps the given parameters (may be null) into grid section parameters. */
        public static LayoutParams k(ViewGroup.LayoutParams source) {
            if (source == null) {
                return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (source instanceof ViewGroup.MarginLayoutParams) {
                return new LayoutParams((ViewGroup.MarginLayoutParams) source);
            }
            return new LayoutParams(source);
        }
    }
}
