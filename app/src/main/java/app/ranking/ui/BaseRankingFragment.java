/*
 * Shared screen for one ranking list: a RecyclerView fed by a RankingAdapter, a background view
 * for loading, error and empty states, and header and footer containers that pin a copy of the
 * current user's row. Subclasses supply the adapter and presenter in onCreate, and onViewCreated
 * attaches the presenter, wires the list and starts loading. The presenter fills the adapter and
 * calls refreshHeaderFooter, and scrolling calls updateHeaderFooter. The view holder is nulled
 * when the view goes away, and its users check for that.
 */
package app.ranking.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.BaseFragment;
import app.ranking.load.model.RankingEntry;
import app.ui.ViewInitializer;
import app.ui.fragments.DividerDecoration;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;

public abstract class BaseRankingFragment extends BaseFragment implements RankingView {

    public RankingAdapter adapter;
    public RankingPresenter presenter;

    public RankingListViews viewHolder;

    /**
     * Row clicks open the clicked user's profile through the presenter.
     */
    public final RankingAdapter.RankingItemListener itemListener = new RankingAdapter.RankingItemListener() {

        @Override
        public void onRankingItemClicked(RankingEntry rankingEntry) {
            presenter.openProfile(rankingEntry);
        }

    };

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ranking_list, container, false);
        this.viewHolder = new RankingListViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter lives as long as the fragment, so it is detached from the recycler before
        // the view is dropped.
        this.viewHolder.recyclerView.setAdapter(null);
        this.viewHolder = null;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Subclasses must set presenter and adapter in onCreate, or these lines throw
        // NullPointerException.
        this.presenter.attachView(this);

        this.adapter.listener = this.itemListener;

        this.viewHolder.layoutManager = new LinearLayoutManager(this.viewHolder.context);
        this.viewHolder.recyclerView.setLayoutManager(this.viewHolder.layoutManager);
        this.viewHolder.recyclerView.setEmptyView(this.viewHolder.backgroundView);
        this.viewHolder.recyclerView.setAdapter(this.adapter);

        // Dividers are added only when the two-pane resource flag is false.
        if (!getResources().getBoolean(R.bool.ranking_has_two_panes)) {
            this.viewHolder.recyclerView.addItemDecoration(new DividerDecoration(getResources()));
        }

        this.viewHolder.backgroundView.setActionButtonOnClickListener(new RetryClickListener(this));
        this.viewHolder.recyclerView.addOnScrollListener(new RankingScrollListener(this));

        // initialize starts a load, and refreshHeaderFooter rebuilds the pinned rows from whatever
        // the adapter already holds, such as entries kept from an earlier view.
        this.presenter.initialize();
        refreshHeaderFooter();
    }

    /**
     * Clears the old pinned rows. When a current user is selected, it binds fresh copies of that
     * row into both the header and the footer and then picks which copy shows. Both containers
     * stay empty when selectedPosition is -1.
     */
    public final void refreshHeaderFooter() {
        int selectedPosition = this.adapter.selectedPosition;
        this.viewHolder.headerContainer.removeAllViews();
        this.viewHolder.footerContainer.removeAllViews();
        if (selectedPosition < 0) {
            return;
        }

        this.adapter.addCurrentUserRow(this.viewHolder.headerContainer);
        this.adapter.addCurrentUserRow(this.viewHolder.footerContainer);

        updateHeaderFooter();
    }

    // Shows the current user's row pinned above or below the list when it is at or past the visible edges.
    public final void updateHeaderFooter() {
        if (this.viewHolder == null) {
            return;
        }

        // Example: a first visible position of 10 with 8 child views gives last 17. A selected row
        // at 5 or 10 shows the header, one at 20 shows the footer, and one at 12 shows neither.
        int totalCount = this.viewHolder.recyclerView.getChildCount();
        int first = this.viewHolder.layoutManager.findFirstVisibleItemPosition();
        int last = first + totalCount - 1;

        int selectedPosition = this.adapter.selectedPosition;
        int headerVisibility = View.GONE;
        int footerVisibility = View.GONE;
        if (selectedPosition >= 0) {
            if (selectedPosition <= first) {
                headerVisibility = View.VISIBLE;
            } else if (selectedPosition >= last) {
                footerVisibility = View.VISIBLE;
            } else {
                headerVisibility = View.GONE;
            }
        }

        this.viewHolder.headerContainer.setVisibility(headerVisibility);
        this.viewHolder.footerContainer.setVisibility(footerVisibility);
    }

    /**
     * Views of fragment_ranking_list; layoutManager is not looked up here but set in
     * onViewCreated.
     */
    public final class RankingListViews extends ViewInitializer {

        public EmptyRecyclerView recyclerView;
        public BackgroundFeedbackView backgroundView;
        public LinearLayoutManager layoutManager;
        public ViewGroup headerContainer;
        public ViewGroup footerContainer;

        public RankingListViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            this.recyclerView = root.findViewById(R.id.ranking_list);
            this.backgroundView = root.findViewById(R.id.ranking_list_background_feedback);
            this.headerContainer = root.findViewById(R.id.ranking_container_list_header);
            this.footerContainer = root.findViewById(R.id.ranking_container_list_footer);
        }
    }

}
