/*
 * Shows a user's stats in a list. onCreate gets the stats repository, a profile observer and a
 * list key from the fragment arguments. onViewCreated gives the list a subclass adapter, the
 * feedback view and a divider, then starts a background load. The load requests the profile for
 * the key and turns its level history into stats for the subclass's showData, or shows a message
 * if the request fails. The view holder exists only between onCreateView and onDestroyView, so the
 * load checks it before touching any view.
 */
package app.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;

import app.core.common.task.BackgroundTask;
import app.base.BaseFragment;
import app.executor.ExecutorProvider;
import app.util.IntentRouter;
import app.stats.model.StatsContainer;
import app.stats2.StatsRepository;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.ui.ViewInitializer;
import app.ui.fragments.DividerDecoration;
import app.ui.swipe.FragmentPresenter;

public abstract class BaseListFragment extends BaseFragment {

    public ListViewHolder viewHolder;
    public String listKey;
    public UserProfileObserver dataSource;
    public StatsRepository stats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        stats = StatsRepository.RepositoryHolder.getInstance(getLifecycleActivity());
        dataSource = IntentRouter.getUserProfileObserver(getLifecycleActivity());

        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced here without a check.
        listKey = getArguments().getString("LL-DgD:d2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_basiclist_recycler, container, false);
        viewHolder = new ListViewHolder(result);
        // Set here so that LoadTask's failure path has a presenter to turn a bad response into
        // text.
        viewHolder.messageFormatter = new FragmentPresenter(getLifecycleActivity());
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A null holder marks the view as gone, and LoadTask.onPostExecute tests for it, so a load
        // that finishes after the view is destroyed does nothing.
        viewHolder = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // viewHolder is already set because onCreateView runs before onViewCreated.
        viewHolder.layoutManager = new LinearLayoutManager(viewHolder.context);

        viewHolder.recyclerView.setLayoutManager(viewHolder.layoutManager);
        viewHolder.recyclerView.setAdapter(createAdapter());
        viewHolder.recyclerView.setEmptyView(viewHolder.feedbackView);

        viewHolder.feedbackView.setActionButtonOnClickListener(new RetryClickListener(this));

        viewHolder.recyclerView.addItemDecoration(new DividerDecoration(getResources()));

        TaskExecutor executor = TaskExecutors.mainExecutor;
        // The main TaskExecutor must be an ExecutorProvider or this cast throws, and each new view
        // starts its own load.
        new LoadTask().executeOnExecutor(((ExecutorProvider) executor).executor, new Void[0]);
    }

    public final class LoadTask extends BackgroundTask<Void, Void, UserProfileResponse> {

        @Override
        public void onPreExecute() {
            // Runs before doInBackground, so the loading state appears before the request starts.
            viewHolder.feedbackView.showLoading();
        }

        @Override
        public UserProfileResponse doInBackground(Void... params) {
            // The observer from IntentRouter must be a UserProfileManager, and the list key picks
            // the profile to request.
            return ((UserProfileManager) dataSource).requestUserProfile(listKey, true);
        }

        @Override
        public void onPostExecute(UserProfileResponse result) {

            if (viewHolder != null) {
                if (result.isOk()) {
                    final UserProfileData userProfile = result.userProfile;
                    // Only the profile's level history feeds the stats, with null as the first
                    // argument, and the subclass decides how to display the result.
                    showData(stats.computeStats(null, userProfile.levelHistory));
                } else {
                    FragmentPresenter formatter = viewHolder.messageFormatter;
                    // The failed response and the presenter's activity give the message, which
                    // replaces the loading state.
                    viewHolder.feedbackView.setMessage(formatter.resolveMessage(formatter.activity, result));
                    viewHolder.feedbackView.setAsShowMessage(true);
                }
            }
        }
    }

    public abstract RecyclerView.Adapter createAdapter();

    public abstract void showData(StatsContainer statsContainer);

    public static final class ListViewHolder extends ViewInitializer {

        public RecyclerView.LayoutManager layoutManager;
        public EmptyRecyclerView recyclerView;
        public BackgroundFeedbackView feedbackView;
        public FragmentPresenter messageFormatter;

        public ListViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            recyclerView = view.findViewById(android.R.id.list);
            feedbackView = view.findViewById(R.id.basic_list_background_feedback);
        }
    }
}
