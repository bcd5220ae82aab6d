/*
 * Completion handler for one unfollow request on a row, the counterpart of the follow callback.
 * Success marks the user not followed and confirms with a toast; failure shows the described
 * error. In both cases the row's request flag is cleared before the row is redrawn through the
 * fragment.
 */
package app.subscriptions.ui;

import com.zalvarex.memedroidpro.R;

import app.core.callback.ResultCallback2;
import app.core.error.ApiException;
import app.list.holder.ViewRef;
import app.ui.userlist.BaseUserListFragment;

public class UnfollowCallback implements ResultCallback2 {

    public final UserItem
            item;

    public final UserListPresenter
            presenter;

    public UnfollowCallback(UserListPresenter presenter, UserItem item) {
        super();

        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        this.item.requestPending = false;
        this.item.user.setFollowing(false);
        ((BaseUserListFragment) this.presenter.view).refreshItem(this.item);
        final BaseUserListFragment fragment = (BaseUserListFragment) this.presenter.view;
        final ViewRef views = fragment.views;
        if (views != null) {
            fragment.showToast(views.view.getContext().getString(R.string.followers_confirmation_message_unfollow, this.item.user.getUsername()));
        }
    }

    @Override
    public void onFailure(ApiException error) {
        // Cleared first so the redrawn row leaves the progress state; the following flag is not
        // touched, so the row keeps its earlier follow state.
        this.item.requestPending = false;
        final String errorMessage = this.presenter.errorMessages.describeError(error);
        final BaseUserListFragment fragment = (BaseUserListFragment) this.presenter.view;
        if (fragment.views != null) {
            fragment.showToast(errorMessage);
        }
        ((BaseUserListFragment) this.presenter.view).refreshItem(this.item);
    }
}
