/*
 * Stand-in for the SuperSLIM layout library (com.tonicartos.superslim), which is not served by
 * Maven Central. Only the members the app calls. Sections are handed on to RecyclerView's
 * GridLayoutManager: a section header and the rows of a linear section (kind 1) take a whole
 * line; the rows of a grid section (kind 2, GridSLM) share a line in as many columns of at least
 * their column width as fit, stretched to fill it. The spans are counted in pixels of the width,
 * and each row's kind is read from the layout parameters its adapter gives it when bound.
 */
package com.tonicartos.superslim;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LayoutManager extends GridLayoutManager {

    /** The list's recycler (one per RecyclerView), kept to bind a row whose span is asked. */
    private RecyclerView.Recycler recycler;
    /** Span of each adapter position, as its bound row asked; cleared when the data changes. */
    private final SparseIntArray spans = new SparseIntArray();

    public LayoutManager(Context context) {
        super(context, 1, RecyclerView.VERTICAL, false);
        SpanSizeLookup lookup = new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanOf(position);
            }
        };
        lookup.setSpanIndexCacheEnabled(true);
        setSpanSizeLookup(lookup);
    }

    /** The first (partly) visible child view, or null when nothing is laid out. */
    public View i() {
        int position = findFirstVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }
        return findViewByPosition(position);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.recycler = recycler;
        int width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        if (width != getSpanCount()) {
            spans.clear();
            setSpanCount(width);
        }
        super.onLayoutChildren(recycler, state);
    }

    private int spanOf(int position) {
        int known = spans.get(position, 0);
        if (known > 0) return known;
        int all = getSpanCount();
        if (recycler == null) return all;
        View view = recycler.getViewForPosition(position);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int span = all;
        if (params instanceof LayoutParams && !((LayoutParams) params).b_4 && ((LayoutParams) params).i == 2) {
            int column = params instanceof GridSLM.LayoutParams ? ((GridSLM.LayoutParams) params).l : -1;
            span = column > 0 ? all / Math.max(1, all / column) : all;
        }
        recycler.recycleView(view);
        spans.put(position, span);
        return span;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        spans.clear();
        super.onItemsChanged(recyclerView);
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        spans.clear();
        super.onItemsAdded(recyclerView, positionStart, itemCount);
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        spans.clear();
        super.onItemsRemoved(recyclerView, positionStart, itemCount);
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
        spans.clear();
        super.onItemsUpdated(recyclerView, positionStart, itemCount, payload);
    }

    @Override
    public void onItemsMoved(RecyclerView recyclerView, int from, int to, int itemCount) {
        spans.clear();
        super.onItemsMoved(recyclerView, from, to, itemCount);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        spans.clear();
        getSpanSizeLookup().invalidateSpanIndexCache();
        super.onAdapterChanged(oldAdapter, newAdapter);
    }

    /** Row layout parameters carrying the section data of SuperSLIM. */
    public static class LayoutParams extends GridLayoutManager.LayoutParams {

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
