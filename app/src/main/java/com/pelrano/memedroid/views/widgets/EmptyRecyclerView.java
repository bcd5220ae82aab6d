/*
 * RecyclerView that swaps visibility with an optional empty view. When both an adapter and
 * emptyView are set, a zero item count shows the empty view and hides the list; otherwise the
 * reverse. The check reruns on setAdapter, on setEmptyView and on the adapter's change, insert and
 * remove notifications.
 */
package com.pelrano.memedroid.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    
    /**
     * Range-changed and moved notifications are not overridden, since neither changes the item
     * count.
     */
    public final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override public void onChanged() {
            EmptyRecyclerView.this.updateEmptyState();
        }

        @Override public void onItemRangeInserted(int positionStart, int itemCount) {
            EmptyRecyclerView.this.updateEmptyState();
        }

        @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
            EmptyRecyclerView.this.updateEmptyState();
        }

    };

    public View emptyView;

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateEmptyState() {
        // With no empty view or no adapter nothing is changed, so both views keep their last
        // visibility.
        if (this.emptyView != null && this.getAdapter() != null) {
            final boolean emptyViewVisible = this.getAdapter().getItemCount() == 0;
            this.emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            int visibility = emptyViewVisible ? View.GONE : View.VISIBLE;
            this.setVisibility(visibility);
        }
    }    
    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter's
     * notifications update the empty state, and the check runs right away for the new item count.
     */
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = this.getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(this.dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }
        this.updateEmptyState();
    }
    
    
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        this.updateEmptyState();
    }

}
