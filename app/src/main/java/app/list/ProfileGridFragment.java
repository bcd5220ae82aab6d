/*
 * Profile tab that lists a user's stats in a StatsAdapter, filling it from the stats map of each
 * StatsContainer passed to showData.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import app.stats.model.StatsContainer;
import app.stats2.StatsAdapter;

public class ProfileGridFragment extends BaseListFragment {

    public StatsAdapter adapter = new StatsAdapter();

    @Override
    public RecyclerView.Adapter createAdapter() {
        return adapter;
    }

    @Override
    public void showData(StatsContainer statsContainer) {
        // Only the map's values are shown, in the map's own iteration order, and the keys are
        // dropped.
        adapter.setItems(statsContainer.stats.values());
    }
}
