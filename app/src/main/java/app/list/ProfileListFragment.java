/*
 * Profile tab that lists a user's achievements in an AchievementAdapter, filling it from the
 * achievements map of each StatsContainer passed to showData.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import app.stats.model.StatsContainer;
import app.stats2.AchievementAdapter;

public class ProfileListFragment extends BaseListFragment {

    public AchievementAdapter adapter = new AchievementAdapter();

    @Override
    public RecyclerView.Adapter createAdapter() {
        return adapter;
    }

    @Override
    public void showData(StatsContainer statsContainer) {
        // The adapter gets the map's values, so each achievement appears once for each entry in
        // the map.
        adapter.setItems(statsContainer.achievements.values());
    }
}
