/*
 * Screen that lists the current user's ignored users and, when opened with a username that is not
 * yet ignored, asks whether to ignore it. The repository is set in onAttach. The view holder
 * exists only between onCreateView and onDestroyView. The fragment is registered with the
 * manager's listeners in onViewCreated and removed again in onDestroyView. Each change
 * notification, each tap on the feedback view's action button and each view creation starts
 * LoadRalbeRaTask, which shows the locally stored list, runs a sync, then shows the list again. A
 * help menu item opens an explanation dialog.
 */
package app.ralbera;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.base.BaseFragment;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.dialog.MessageDialogFragment;
import app.executor.ExecutorProvider;
import app.ignore.IgnoredUser;
import app.ignore.RalbeRaComponent;
import app.ignore.RalbeRaManager;
import app.core.common.task.BackgroundTask;
import app.ui.ViewInitializer;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RalbeRaFragment extends BaseFragment implements RalbeRaAdapter.AdapterListener, RalbeRaComponent.RalbeRaListener {

    private static final String DIALOG_ADD_IGNORED_USER_FRAGMENT = "e6ifS3xBav5cFCsca07L";
    private static final String ARGS_USERNAME = "dcmz114RgvvfNu70KRlY";

    public String username;

    public RalbeRaComponent repository;
    public final RalbeRaAdapter adapter = new RalbeRaAdapter(this);
    public BasicListViewHolder listHolder;

    @Override
    public void onRalbeRaChanged() {
        // listHolder is null before the view exists and after it is destroyed, so a change that
        // arrives then is dropped; the next onViewCreated loads the list anyway.
        if (this.listHolder == null) return;
        loadRalbeRa();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.repository = RalbeRaComponent.ManagerHolder.getInstance(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Saved state means the fragment is being recreated, so the add prompt is shown only on
        // first creation and is not shown again for the same argument.
        if (savedInstanceState == null) {
            this.username = getArguments().containsKey(ARGS_USERNAME) ? getArguments().getString(ARGS_USERNAME) : null;

            // A username that is already ignored gets no prompt, and the tag lookup stops a second
            // copy of the dialog from stacking on the first.
            if (this.username != null && !((RalbeRaManager) this.repository).isIgnored(this.username) && getFragmentManager().findFragmentByTag(DIALOG_ADD_IGNORED_USER_FRAGMENT) == null) {
                IgnoreUserDialog dialog = new IgnoreUserDialog();
                Bundle args = new Bundle();
                args.putString("g1xzoLalHJwav210HqxS", this.username);
                // Mode 1 makes IgnoreUserDialog add the user.
                args.putInt("4rplcnOR0XpIdOwWD1To", 1);
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), DIALOG_ADD_IGNORED_USER_FRAGMENT);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.ignored_users, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basiclist, container, false);
        this.listHolder = new BasicListViewHolder(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RalbeRaManager manager = (RalbeRaManager) this.repository;
        // Removal takes the same lock as registration in onViewCreated, so the listener set is
        // never changed by both at once.
        synchronized (manager.listeners) {
            manager.listeners.remove(this);
        }
        this.listHolder = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_ignored_users_help) {
            // The tag lookup keeps repeated taps from stacking help dialogs; the item is consumed
            // either way.
            if (getFragmentManager().findFragmentByTag("IkO9MgD2ghAcAz") == null) {
                Bundle args = new Bundle();
                args.putInt("p0lYO7tCY92D5C1", R.string.ignored_users);
                args.putInt("wCV0LeCnVrjHaL6", R.string.ignored_users_explanation);
                args.putInt("OeS2ovJRzQ9Nphq", 0);
                args.putInt("WX8wUP6msu5P5My", R.string.ok);
                MessageDialogFragment dialog = new MessageDialogFragment();
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), "IkO9MgD2ghAcAz");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RalbeRaManager manager = (RalbeRaManager) this.repository;
        synchronized (manager.listeners) {
            manager.listeners.add(this);
        }

        this.listHolder.listView.setAdapter(this.adapter);
        // While the adapter is empty, the ListView shows feedbackView instead, which carries the
        // loading, empty-list or error message.
        this.listHolder.listView.setEmptyView(this.listHolder.feedbackView);

        this.listHolder.feedbackView.setActionButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRalbeRa();
            }
        });

        // Registration happens before this first load, so a change that arrives during the load
        // triggers another reload.
        loadRalbeRa();

    }

    public final void loadRalbeRa() {
        TaskExecutor executor = TaskExecutors.mainExecutor;
        BackgroundTask<Void, Void, Set<IgnoredUser>> task = new LoadRalbeRaTask();
        Void[] params = new Void[0];
        // Each call creates a new task, because a BackgroundTask instance is executed once; it
        // takes no parameters.
        task.executeOnExecutor(((ExecutorProvider) executor).backgroundExecutor, params);
    }

    public static final class BasicListViewHolder extends ViewInitializer {

        public ListView listView;
        public BackgroundFeedbackView feedbackView;

        public BasicListViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            this.listView = (ListView) view.findViewById(android.R.id.list);
            this.feedbackView = (BackgroundFeedbackView) view.findViewById(R.id.basic_list_background_feedback);
        }
    }

    public final class LoadRalbeRaTask extends BackgroundTask<Void, Void, Set<IgnoredUser>> {

        /**
         * Holds the snapshot taken before the sync, so that onProgressUpdate can show it on the
         * main thread.
         */
        public Set<IgnoredUser> users;

        @Override
        public void onPreExecute() {
            listHolder.feedbackView.showLoading();
        }

        @Override
        public Set<IgnoredUser> doInBackground(Void... params) {
            this.users = ((RalbeRaManager) repository).getRalbeRa();

            // Show the locally stored list while the sync runs
            publishProgress(new Void[0]);

            ((RalbeRaManager) repository).performSync(false);

            // Reading again after the sync returns the list including any changes the sync made.
            return ((RalbeRaManager) repository).getRalbeRa();
        }

        @Override
        public void onProgressUpdate(Void... updates) {
            showUsers(this.users);
        }

        @Override
        public void onPostExecute(Set<IgnoredUser> users) {
            showUsers(users);
        }

        public final void showUsers(Set<IgnoredUser> users) {
            // The task can finish after the view is destroyed; in that case nothing is shown.
            if (listHolder == null) return;
            // A cached version above 0 shows the loaded users with the empty-list message; at 0 or
            // below the list is emptied and the connection error is shown with the second argument
            // true, whatever set was passed in.
            if (((RalbeRaManager) repository).getCachedVersion() > 0) {
                listHolder.feedbackView.setMessageResource(R.string.this_list_is_empty, false);
                adapter.items.clear();
                adapter.items.addAll(users);
                // Collections.sort on this list compiles only because IgnoredUser is Comparable,
                // so rows follow its compareTo order.
                Collections.sort(adapter.items);
                // Invalidation makes the ListView rebuild its rows from the new items, and when
                // the list is empty it shows feedbackView.
                adapter.notifyDataSetInvalidated();
            } else {
                listHolder.feedbackView.setMessageResource(R.string.error_connecting_to_server, true);
                HashSet<IgnoredUser> emptyUsers = new HashSet<IgnoredUser>();
                adapter.items.clear();
                adapter.items.addAll(emptyUsers);
                Collections.sort(adapter.items);
                adapter.notifyDataSetInvalidated();
            }
        }
    }
}
