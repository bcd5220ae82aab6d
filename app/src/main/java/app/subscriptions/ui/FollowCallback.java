/*
 * Completion handler for one follow request on a row: on success it marks the user followed,
 * clears the row's request flag and redraws the row. On failure it shows a toast, either a limit
 * message or the described error, then redraws the row. Toasts are skipped when the fragment
 * currently has no views.
 */
package app.subscriptions.ui;

import com.zalvarex.memedroidpro.R;

import app.core.callback.ResultCallback2;
import app.core.error.ApiException;
import app.list.holder.ViewRef;
import app.ui.userlist.BaseUserListFragment;

public class FollowCallback implements ResultCallback2 {

    public final UserItem
            item;

    public final UserListPresenter
            presenter;

    public FollowCallback(UserListPresenter presenter, UserItem item) {
        super();

        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        // following is set before the refresh so the rebound row shows the unfollow state and the
        // raised follower count.
        this.item.user.setFollowing(true);
        this.item.requestPending = false;
        ((BaseUserListFragment) this.presenter.view).refreshItem(this.item);
        final BaseUserListFragment fragment = (BaseUserListFragment) this.presenter.view;
        final ViewRef views = fragment.views;
        if (views != null) {
            fragment.showToast(views.view.getContext().getString(R.string.followers_confirmation_message_follow, this.item.user.getUsername()));
        }
    }

    @Override
    public void onFailure(ApiException error) {
        // 6000: the user may not follow anyone else
        if (error.matches(6000)) {
            final BaseUserListFragment fragment = (BaseUserListFragment) this.presenter.view;
            final ViewRef views = fragment.views;
            if (views != null) {
                fragment.showToast(views.view.getContext().getString(R.string.followers_error_following_limit_reach_message));
            }
        } else {
            final String errorMessage = this.presenter.errorMessages.describeError(error);
            final BaseUserListFragment fragment = (BaseUserListFragment) this.presenter.view;
            if (fragment.views != null) {
                fragment.showToast(errorMessage);
            }
        }
        // requestPending is cleared on both failure paths so the row leaves its progress state;
        // the index check skips a row the adapter no longer holds, where indexOf returns -1.
        this.item.requestPending = false;
        final SubscriptionUsersAdapter adapter = ((BaseUserListFragment) this.presenter.view).adapter;
        final int index = adapter.items.indexOf(this.item);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }
}
