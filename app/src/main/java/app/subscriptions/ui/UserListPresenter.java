/*
 * Shared base for paged user lists: it holds the loaded items, paging flags and cursor, drives the
 * list fragment's progress and error views, and keeps rows in step with follow changes. Subclasses
 * supply requestPage; loadMore guards it with loading and endReached, and the subclass page
 * listener feeds results back through appendPage or showError. Follow events from requestListener
 * are matched to rows by findItem and passed to onFollowed or onUnfollowed. view has to be a
 * BaseUserListFragment, since the methods that touch the UI cast it to that type.
 */
package app.subscriptions.ui;

import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;
import app.subscriptions.model.SubscriptionUser;
import app.subscriptions.model.UserPage;
import b.f.m.s0.pipeline.FetchTask;
import b.f.m.s0.pipeline.ListenerSet;
import b.f.m.s0.pipeline.PageListener;
import b.f.m.s0.pipeline.StoreTask;
import app.ui.userlist.BaseUserListFragment;

import com.pelrano.memedroid.views.widgets.ProgressErrorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class UserListPresenter implements ListHost {

    public final ErrorMessageProvider errorMessages;

    public final ItemFactory
            itemFactory;

    public final FetchTask.FetchTaskFactory
            followRequests;

    public final StoreTask.StoreTaskFactory
            unfollowRequests;

    public final ListenerSet
            pageRequestFactory;

    public final List<UserItem>
            items = new ArrayList<>();

    /**
     * Receives add and remove events for users; a user not in the list yields a null item, which
     * the base handlers skip.
     */
    public final PageListener
            requestListener = new PageListener() {
        @Override
        public void onAdded(SubscriptionUser user) {
            onFollowed(user, findItem(UserListPresenter.this, user));
        }

        @Override
        public void onRemoved(SubscriptionUser user) {
            onUnfollowed(user, findItem(UserListPresenter.this, user));
        }
    };

    public boolean
            loading;

    public boolean
            endReached;

    /**
     * -1 means no page has arrived yet; appendPage sets it from the first page only, so later
     * pages leave the label alone.
     */
    public int
            page = -1;

    public String
            nextCursor;

    public ListView2
            view;

    public UserListPresenter(
            FetchTask.FetchTaskFactory followRequests,
            StoreTask.StoreTaskFactory unfollowRequests,
            ErrorMessageProvider errorMessages,
            ItemFactory itemFactory,
            ListenerSet pageRequestFactory
    ) {
        super();

        this.errorMessages = errorMessages;
        this.itemFactory = itemFactory;
        this.followRequests = followRequests;
        this.unfollowRequests = unfollowRequests;
        this.pageRequestFactory = pageRequestFactory;
    }

    public abstract void requestPage();

    /**
     * Returns at once while a request runs or after a short page ended the list; otherwise it
     * hides the retry button, shows progress without a message, then asks for the next page.
     */
    public void loadMore() {
        if (this.loading || this.endReached) return;

        final BaseUserListFragment.ListViewHolder views = ((BaseUserListFragment) this.view).views;
        if (views != null) {
            views.progressView.setActionButtonVisible(false);
        }
        final BaseUserListFragment fragment = (BaseUserListFragment) this.view;
        final BaseUserListFragment.ListViewHolder fragmentViews = fragment.views;
        if (fragmentViews != null) {
            fragmentViews.progressView.setProgressVisible(true);
            fragment.views.progressView.setMessageVisible(false);
        }

        requestPage();
    }

    /**
     * Linear search by user equality, so any item with the same username ignoring case matches;
     * null when none does.
     */
    public static UserItem findItem(UserListPresenter presenter, SubscriptionUser user) {
        for (UserItem item: presenter.items) {
            if (item.user.equals(user)) {
                return item;
            }
        }
        return null;
    }

    public void onFollowed(SubscriptionUser user, UserItem item) {
        if (item != null) {
            item.user.setFollowing(true);
            final SubscriptionUsersAdapter adapter = ((BaseUserListFragment) this.view).adapter;
            final int index = adapter.items.indexOf(item);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    public void onUnfollowed(SubscriptionUser user, UserItem item) {
        if (item != null) {
            item.user.setFollowing(false);
            final SubscriptionUsersAdapter adapter = ((BaseUserListFragment) this.view).adapter;
            final int index = adapter.items.indexOf(item);
            if (index >= 0) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Shows the list, then puts the described error and a retry action into the progress view;
     * view updates are skipped when the fragment has no views.
     */
    public void showError(ApiException error) {
        final BaseUserListFragment.ListViewHolder views = ((BaseUserListFragment) this.view).views;
        if (views != null) {
            views.progressView.setActionButtonVisible(true);
        }
        ((BaseUserListFragment) this.view).showList();
        final String errorMessage = this.errorMessages.describeError(error);
        final BaseUserListFragment fragment = (BaseUserListFragment) this.view;
        final BaseUserListFragment.ListViewHolder fragmentViews = fragment.views;
        if (fragmentViews != null) {
            fragmentViews.progressView.setMessage(errorMessage);
            fragment.views.progressView.setStatus(ProgressErrorView.Status.MESSAGE_WITH_ACTION);
        }
    }

    /**
     * Wraps each user in a new item, drops those already held, and appends the rest to both the
     * presenter's list and the fragment. For example, holding alice and receiving Alice and bob
     * adds only bob. The empty view shows only when nothing is held at all.
     */
    public void appendPage(UserPage page) {
        ((BaseUserListFragment) this.view).showList();

        final ArrayList<UserItem> items = new ArrayList<>(page.users.size());
        for (SubscriptionUser user: page.users) {
            items.add(new UserItem(user));
        }
        dropDuplicates(items);
        this.items.addAll(items);
        ((BaseUserListFragment) this.view).appendItems(items);

        if (this.items.isEmpty()) {
            this.view.showEmpty();
        }

        final int pageNumber = page.page;
        if (this.page == -1) {
            this.page = pageNumber;
            this.view.setPageLabel(String.valueOf(pageNumber));
        }
    }

    /**
     * Removes through the iterator to avoid a ConcurrentModificationException; only items already
     * held are checked, so repeats within one page are kept.
     */
    private void dropDuplicates(List<UserItem> items) {
        for (Iterator<UserItem> it = items.iterator(); it.hasNext(); ) {
            final UserItem item = it.next();
            if (this.items.contains(item)) {
                it.remove();
            }
        }
    }
}
