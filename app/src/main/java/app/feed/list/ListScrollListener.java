/*
 * On each scroll, records the position just past the last visible child as the loader's offset,
 * then lets the loader decide whether to fetch more.
 */
package app.feed.list;

import androidx.recyclerview.widget.RecyclerView;

public class ListScrollListener extends RecyclerView.OnScrollListener {
    public final BasicListFragment fragment;

    public ListScrollListener(BasicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int startPos = fragment.views.layoutManager.findFirstVisibleItemPosition();
        // For example, a first visible position of 12 with 9 attached children gives an offset of
        // 21.
        int endPos = fragment.views.recyclerView.getChildCount() + startPos;
        ListLoader loader = fragment.presenter;
        loader.offset = endPos;
        loader.loadMoreIfNeeded();
    }
}
