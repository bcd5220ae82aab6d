/*
 * Base fragment for a paged list of users. It builds a presenter in onCreate and wires a
 * RecyclerView with the adapter, a paging scroll listener and a retry button in onViewCreated. It
 * registers the presenter's page listener with its listener set there and removes it in onDestroy.
 * Subclasses supply the presenter and the empty-list message. The views holder exists only between
 * onCreateView and onDestroyView, so most view-touching methods check it for null first.
 */
package app.ui.userlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.list.holder.ViewRef;
import app.subscriptions.ui.ListHost;
import app.subscriptions.ui.ListView2;
import app.subscriptions.ui.SubscriptionUsersAdapter;
import app.subscriptions.ui.UserItem;
import app.subscriptions.ui.UserListPresenter;

import b.f.m.s0.pipeline.ListenerSet;
import b.f.m.s0.pipeline.PageListener;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.EmptyRecyclerView;
import com.pelrano.memedroid.views.widgets.ProgressErrorView;

import java.util.Iterator;
import java.util.List;

public abstract class BaseUserListFragment extends Fragment implements ListView2, SubscriptionUsersAdapter.AdapterHost {
    public String userName;
    public ListHost presenter;
    public ListViewHolder views;
    public SubscriptionUsersAdapter adapter = new SubscriptionUsersAdapter(this);

    /**
     * Removes from the passed list, in place, every item the adapter already contains (by equals),
     * so the list must be mutable; the rest are appended and only the inserted range is notified.
     */
    public void appendItems(final List<UserItem> items) {
        // skip items the adapter already shows
        final Iterator<UserItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (adapter.items.contains(iterator.next())) {
                iterator.remove();
            }
        }
        if (!items.isEmpty()) {
            adapter.items.addAll(items);
            // Start index is the old size. Example: the adapter holds 10 and 5 arrive with 2
            // duplicates, so 3 are added, and 13 - 3 = 10 gives positions 10 to 12.
            adapter.notifyItemRangeInserted(adapter.items.size() - items.size(), items.size());
        }
    }

    /**
     * Hides the spinner and shows the message area; does nothing once the view has been destroyed.
     */
    public void showList() {
        if (views == null) return;
        views.progressView.setProgressVisible(false);
        views.progressView.setMessageVisible(true);
    }

    /**
     * Reuses one Toast kept in the views holder and only changes its text, so repeated calls
     * update one toast. There is no null check, so this must run while the view exists.
     */
    public final void showToast(final String message) {
        final Context context = views.view.getContext();
        Toast toast = views.toast;

        if (null == toast) {
            views.toast = toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }

        toast.show();
    }

    /**
     * An item the adapter does not contain (by equals) is ignored.
     */
    public void refreshItem(final UserItem item) {
        final int index = adapter.items.indexOf(item);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, since they are read without a null check; the stored name may be
        // null, and the subclasses' empty messages handle that case separately.
        final Bundle args = getArguments();
        userName = args.getString("sylf_skCjgDsxJkQGA6");
        // createPresenter must return a UserListPresenter, because it is cast to one here and in
        // the other lifecycle methods.
        presenter = createPresenter(getActivity().getApplicationContext());
        ((UserListPresenter) presenter).view = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_basic_list, container, false);
        views = new ListViewHolder(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the page listener added in onViewCreated, locking the same listener
        // collection the registration locks.
        final UserListPresenter userListPresenter = (UserListPresenter) presenter;
        final ListenerSet listenerSet = userListPresenter.pageRequestFactory;
        final PageListener pageListener = userListPresenter.requestListener;
        synchronized (listenerSet.listeners) {
            listenerSet.listeners.remove(pageListener);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the holder makes later callbacks skip view work and releases the held toast.
        views = null;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress view stands in for the list whenever the adapter is empty.
        views.list.setEmptyView(views.progressView);

        final RecyclerView.ItemAnimator animator = views.list.getItemAnimator();
        // Change animations are off, so notifyItemChanged from refreshItem redraws a row in place.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        final Context context = view.getContext();
        views.list.setHasFixedSize(true);
        views.layoutManager = new LinearLayoutManager(context);
        views.list.setLayoutManager(views.layoutManager);
        views.list.setAdapter(adapter);
        // Scrolling near the end and tapping retry both end in the presenter's loadMore.
        views.list.setOnScrollListener(new PagingScrollListener(this, views.layoutManager));
        views.progressView.setActionButtonOnClickListener(new RetryClickListener(this));
        // Starts in the loading state until the presenter reports a result.
        views.progressView.setStatus(ProgressErrorView.Status.LOADING);

        final UserListPresenter userListPresenter = (UserListPresenter) presenter;
        // Each view creation sets the presenter's cursor to the user name before loadMore is
        // called.
        userListPresenter.nextCursor = userName;
        // show the items the presenter already holds, then load the next page
        final SubscriptionUsersAdapter viewAdapter = ((BaseUserListFragment) userListPresenter.view).adapter;
        // The adapter is reached through the presenter's view, set to this fragment in onCreate;
        // clearing first keeps a recreated view from doubling the items the presenter already
        // holds.
        viewAdapter.items.clear();
        viewAdapter.items.addAll(userListPresenter.items);
        viewAdapter.notifyDataSetChanged();
        userListPresenter.loadMore();
        final ListenerSet listenerSet = userListPresenter.pageRequestFactory;
        final PageListener pageListener = userListPresenter.requestListener;
        synchronized (listenerSet.listeners) {
            listenerSet.listeners.add(pageListener);
        }
    }

    public abstract ListHost createPresenter(Context applicationContext);

    /**
     * Looks up the list and progress view once from the inflated layout; layoutManager and toast
     * are filled in later by the fragment.
     */
    public static final class ListViewHolder extends ViewRef {

        public EmptyRecyclerView list;
        public ProgressErrorView progressView;
        public LinearLayoutManager layoutManager;
        public Toast toast;

        public ListViewHolder(final View view) {
            super(view);
            list = (EmptyRecyclerView) view.findViewById(R.id.basic_list_list);
            progressView = (ProgressErrorView) this.view.findViewById(R.id.basic_list_progress_error);
        }
    }
}
