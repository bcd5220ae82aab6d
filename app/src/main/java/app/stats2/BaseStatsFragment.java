/*
 * Base for the account stats tabs. onCreate takes the shared repository, onCreateView inflates a
 * list layout, and onViewCreated plugs the subclass's adapter into the RecyclerView and starts the
 * first load. Each load runs a LoadTask that shows the loading state and fetches stats in the
 * background. Back on the UI side, the task either hands the stats to showData or shows an error
 * whose action button calls load again. viewHolder is the state that tells the task whether the
 * view still exists.
 */
package app.stats2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.memedroidpro.R;

import app.base.BaseFragment;
import app.core.common.task.BackgroundTask;
import app.core.main.executor.TaskExecutors;
import app.executor.ExecutorProvider;
import app.list.BaseListFragment;
import app.stats.model.StatsContainer;
import app.ui.fragments.DividerDecoration;

/**
 * The signed-in user's own stats (MyAccountActivity tabs): loads them from the stats repository on
 * the executor and hands them to the subclass's adapter through showData. Stats that were never
 * synced are sent to the server first; if they still are not ready, an error with retry shows.
 */
public abstract class BaseStatsFragment extends BaseFragment {

    public BaseListFragment.ListViewHolder viewHolder;
    public StatsRepository repository;
    /** The subclass's adapter, from createAdapter. */
    public RecyclerView.Adapter stats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, so the repository is ready before onViewCreated starts the first
        // load.
        repository = StatsRepository.RepositoryHolder.getInstance(getLifecycleActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_basiclist_recycler, container, false);
        viewHolder = new BaseListFragment.ListViewHolder(result);
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A LoadTask finishing after this drops its result.
        viewHolder = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHolder.layoutManager = new LinearLayoutManager(viewHolder.context);
        viewHolder.recyclerView.setLayoutManager(viewHolder.layoutManager);
        // createAdapter runs once per view creation, so a recreated view gets a new adapter and
        // stats points to it.
        stats = createAdapter();
        viewHolder.recyclerView.setAdapter(stats);
        // feedbackView stands in for the list while the adapter has no rows, which is where the
        // loading and error states appear.
        viewHolder.recyclerView.setEmptyView(viewHolder.feedbackView);
        viewHolder.recyclerView.addItemDecoration(new DividerDecoration(getResources()));
        viewHolder.feedbackView.setActionButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        load();
    }

    public void load() {
        // Runs on the executor held by TaskExecutors.mainExecutor, which must be an
        // ExecutorProvider for the cast to succeed.
        new LoadTask().executeOnExecutor(((ExecutorProvider) TaskExecutors.mainExecutor).executor, new Void[0]);
    }

    public final class LoadTask extends BackgroundTask<Void, Void, StatsContainer> {

        @Override
        public void onPreExecute() {
            if (viewHolder != null) {
                viewHolder.feedbackView.showLoading();
            }
        }

        @Override
        public StatsContainer doInBackground(Void... params) {
            // If the first fetch throws StatsNotReadyException, the task pushes the local stats
            // with sendStats and asks once more. A second failure returns null, which
            // onPostExecute shows as the connection error.
            try {
                return repository.fetchStats();
            } catch (app.stats.StatsRepository.StatsNotReadyException e) {
                ((app.stats.StatsRepository) repository).sendStats();
            }
            try {
                return repository.fetchStats();
            } catch (app.stats.StatsRepository.StatsNotReadyException e) {
                return null;
            }
        }

        @Override
        public void onPostExecute(StatsContainer result) {
            if (viewHolder == null) {
                return;
            }
            if (result != null) {
                showData(result);
            } else {
                // The retry goes through the action button listener set in onViewCreated, which
                // calls load.
                viewHolder.feedbackView.showErrorCode(R.string.error_could_not_connect, true);
            }
        }
    }

    public abstract RecyclerView.Adapter createAdapter();

    public abstract void showData(StatsContainer statsContainer);
}
