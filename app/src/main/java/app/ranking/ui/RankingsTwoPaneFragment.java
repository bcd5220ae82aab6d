/*
 * Shows the global and weekly rankings at once, each as a child fragment in its own container of
 * fragment_rankings_two_pane. This fragment holds no ranking data itself; loading happens inside
 * each child.
 */
package app.ranking.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.base.BaseFragment;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;

public class RankingsTwoPaneFragment extends BaseFragment {

    public TwoPaneViews viewHolder;

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rankings_two_pane, container, false);
        this.viewHolder = new TwoPaneViews(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        this.viewHolder = null;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Children are added only on a fresh creation; after recreation the child FragmentManager
        // restores them into the same containers, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            // Each child is bound to its container by view id and given a fixed tag.
            getChildFragmentManager().beginTransaction()
                    .add(this.viewHolder.allTimeContainer.getId(), new GlobalRankingFragment(), "UIjUHty6G52fSg")
                    .add(this.viewHolder.weekContainer.getId(), new WeeklyRankingFragment(), "OkjNYy6h/H6gs_")
                    .commit();
        }
    }

    /**
     * Container views for the all-time and weekly lists.
     */
    public final class TwoPaneViews extends ViewInitializer {

        public ViewGroup allTimeContainer;
        public ViewGroup weekContainer;

        public TwoPaneViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            this.allTimeContainer = root.findViewById(R.id.rankings_container_ranking_alltime);
            this.weekContainer = root.findViewById(R.id.rankings_container_ranking_week);
        }

    }

}
