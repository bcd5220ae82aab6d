/*
 * Triggers page loads as a list nears its end. Each scroll compares the item count with the last
 * visible position plus a threshold and calls onLoadMore, then waits until the item count grows
 * before firing again.
 */
package app.list.pager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public int previousTotal = 0;
    public boolean loading = true;
    public int visibleThreshold = 5;
    public int firstVisibleItem, visibleItemCount, totalItemCount;

    public int currentPage = 1;

    public LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // Replaces the field default of 5, so loading starts 15 items before the end.
        this.visibleThreshold = 5 * 3;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            // The first scroll that sees any items clears the starting loading flag. After that, a
            // new load is allowed only once the count exceeds the total seen before, so a load
            // that adds nothing blocks further calls.
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // With 40 items, first visible position 20 and 6 visible, 20 + 6 + 15 = 41 reaches 40, so
        // page 2 is requested from the initial page 1.
        if (!loading && (totalItemCount <= (firstVisibleItem + visibleItemCount + visibleThreshold))) {
            currentPage++;

            onLoadMore(firstVisibleItem, visibleItemCount, totalItemCount, currentPage);

            loading = true;
        }
    }

    // Called when the end of the list comes within the visible threshold
    public abstract void onLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount, int page);
}
