/*
 * On every scroll event, asks the fragment to decide again which pinned copy of the current user's
 * row is visible.
 */
package app.ranking.ui;

import androidx.recyclerview.widget.RecyclerView;

public class RankingScrollListener extends RecyclerView.OnScrollListener {

    public final BaseRankingFragment fragment;

    public RankingScrollListener(BaseRankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int first = this.fragment.viewHolder.layoutManager.findFirstVisibleItemPosition();
        int totalCount = this.fragment.adapter.getItemCount();
        int count = this.fragment.viewHolder.recyclerView.getChildCount();

        // Called after each scroll step, so the header or footer follows the list as rows enter
        // and leave the screen.
        this.fragment.updateHeaderFooter();
    }

}
