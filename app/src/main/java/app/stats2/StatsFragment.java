/*
 * Stats tab of the stats list: it uses a StatsAdapter and passes the loaded container's stat
 * values to it through showData.
 */
package app.stats2;

import androidx.recyclerview.widget.RecyclerView;

import app.stats.model.StatsContainer;

public class StatsFragment extends BaseStatsFragment {

    @Override
    public RecyclerView.Adapter createAdapter() {
        return new StatsAdapter();
    }

    @Override
    public void showData(StatsContainer statsContainer) {

        ((StatsAdapter) stats).setItems(statsContainer.stats.values());
    }
}
