package app.subscriptions.ui;

import android.view.View;

import app.subscriptions.model.SubscriptionUser;
import b.f.m.s0.pipeline.FetchTask;
import b.f.m.s0.pipeline.StoreTask;
import b.f.m.s0.cache.DataSourceFactory;
import b.f.m.s0.cache.ProducerFactory;
import app.ui.userlist.BaseUserListFragment;

/**
 * Toggles follow state for a row. It sends an unfollow request when the user is followed, and a
 * follow request otherwise.
 */
public class FollowClickListener implements View.OnClickListener {

    public final SubscriptionUsersAdapter
            adapter;

    public final SubscriptionUser
            user;

    public final UserItem
            item;

    public final SubscriptionUsersAdapter.UserViewHolder
            holder;

    public FollowClickListener(SubscriptionUsersAdapter adapter, SubscriptionUser user, UserItem item, SubscriptionUsersAdapter.UserViewHolder holder) {
        super();
        this.adapter = adapter;
        this.user = user;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The branch follows the user's flag at click time, which callbacks may have changed since
        // the row was bound.
        if (this.user.isFollowing()) {
            final UserItem item = this.item;
            // The adapter's host must be a BaseUserListFragment whose presenter is a
            // UserListPresenter.
            final UserListPresenter presenter = (UserListPresenter) ((BaseUserListFragment) this.adapter.presenter).presenter;
            // Show the progress indicator while the request runs
            item.requestPending = true;
            final SubscriptionUsersAdapter listAdapter = ((BaseUserListFragment) presenter.view).adapter;
            final int index = listAdapter.items.indexOf(item);
            if (index >= 0) {
                listAdapter.notifyItemChanged(index);
            }
            // Each click takes a fresh task from the provider. user and callback are set before
            // execute hands the task to its executor.
            final StoreTask task = ((ProducerFactory) presenter.unfollowRequests).create();
            final SubscriptionUser user = item.user;
            final UnfollowCallback callback = new UnfollowCallback(presenter, item);
            task.request = user;
            task.callback = callback;
            task.executor.execute(task);
        } else {
            final UserItem item = this.item;
            final UserListPresenter presenter = (UserListPresenter) ((BaseUserListFragment) this.adapter.presenter).presenter;
            // Show the progress indicator while the request runs
            item.requestPending = true;
            final SubscriptionUsersAdapter listAdapter = ((BaseUserListFragment) presenter.view).adapter;
            final int index = listAdapter.items.indexOf(item);
            if (index >= 0) {
                listAdapter.notifyItemChanged(index);
            }
            final FetchTask task = ((DataSourceFactory) presenter.followRequests).create();
            final SubscriptionUser user = item.user;
            final FollowCallback callback = new FollowCallback(presenter, item);
            task.request = user;
            task.callback = callback;
            task.executor.execute(task);
        }
    }
}
