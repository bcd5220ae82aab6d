/*
 * Achievements tab of the stats list: it gives the list an AchievementAdapter with this fragment
 * as its listener, and passes the loaded container's achievement values to it through showData.
 */
package app.stats2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.stats.model.StatsContainer;

public class AchievementsFragment extends BaseStatsFragment implements AchievementAdapter.Listener {

    @Override
    public RecyclerView.Adapter createAdapter() {
        AchievementAdapter result = new AchievementAdapter();
        result.listener = this;
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showData(final StatsContainer statsContainer) {

        ((AchievementAdapter) stats).setItems(statsContainer.achievements.values());
    }
}
