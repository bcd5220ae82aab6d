/*
 * Stand-in for the SuperSLIM layout library (com.tonicartos.superslim), which is not served by
 * Maven Central. Only the members the app calls. Rows are laid out linearly (one column, top to
 * bottom); the section fields of LayoutParams are kept but sections get no special layout.
 */
package com.tonicartos.superslim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutManager extends LinearLayoutManager {

    public LayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    /** The first (partly) visible child view, or null when nothing is laid out. */
    public View i() {
        int position = findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }
        return findViewByPosition(position);
    }

    /** Row layout parameters carrying the section data of SuperSLIM. */
    public static class LayoutParams extends RecyclerView.LayoutParams {

        /** Header display flags (1 inline, 2 align start, 4 align end, 8 overlay, 16 sticky). */
        public int c;
        /** True when this row is a section header. */
        public boolean b_4;
        /** Header start margin is automatic. */
        public boolean g;
        /** Header end margin is automatic. */
        public boolean f;
        /** Section layout kind (1 linear, 2 grid). */
        public int i = 1;
        /** Adapter position of the first row (the header) of this row's section. */
        public int j = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                c = other.c;
                b_4 = other.b_4;
                g = other.g;
                f = other.f;
                i = other.i;
                j = other.j;
            }
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            this((ViewGroup.LayoutParams) source);
            setMargins(source.leftMargin, source.topMargin, source.rightMargin, source.bottomMargin);
        }

        /** Thrown when a row is given no valid first position of its section. */
        public class a_2 extends RuntimeException {
            public a_2() {
                super("Invalid first position given.");
            }
        }
    }
}
