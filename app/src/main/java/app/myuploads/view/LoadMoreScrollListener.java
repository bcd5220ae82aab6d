/*
 * Watches scrolling of the uploads list and, when the visible rows come near the end, asks the
 * fragment's presenter for the next page after showing the loading state and marking the presenter
 * as loading.
 */
package app.myuploads.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import myuploads.ui.MyUploadsController;

import com.tonicartos.superslim.LayoutManager;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    public final MyUploadsFragment fragment;

    public LoadMoreScrollListener(MyUploadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
        super.onScrolled(recyclerView, dX, dY);

        MyUploadsFragment.MyUploadsViews views = fragment.views;
        // views is null after onDestroyView, so scroll events that arrive then are ignored.
        if (views == null) return;

        int childCount = views.layoutManager.getChildCount();
        int items = views.layoutManager.getItemCount();
        LayoutManager layoutManager = views.layoutManager;
        View anchorView = layoutManager.i();
        int position = anchorView == null ? -1 : layoutManager.getPosition(anchorView);
        // Look-ahead is at least 20 rows or three times the child count: with 5 children, position
        // 30 and 55 items, 5 + 30 + 20 = 55 reaches the total and requests a load.
        int preloadByCount = Math.max(20, childCount * 3);
        // Request the next page once the visible range gets close to the end of the list
        boolean loadMore = (childCount + position + preloadByCount) >= items;
        if (loadMore) {
            MyUploadsController presenter = fragment.presenter;
            boolean noNextPage = presenter.nextOffset <= 0;
            // Nothing starts while a load is running, before the presenter reports loaded, or when
            // nextOffset is zero or less.
            if (!presenter.loading && !noNextPage && presenter.loaded) {
                ((MyUploadsFragment) presenter.view).setLoadingState(true);
                // The flag is set before execute so that further scroll events cannot start a
                // duplicate request.
                presenter.loading = true;
                presenter.loaderProvider.get().execute(presenter.nextOffset, presenter.nextPageListener);
            }
        }
    }

}
