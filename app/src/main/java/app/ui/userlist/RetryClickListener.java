/*
 * Makes the progress view's retry button ask the fragment's presenter for the next page, the same
 * call that scrolling makes.
 */
package app.ui.userlist;

import android.view.View;

import app.subscriptions.ui.UserListPresenter;

public class RetryClickListener implements View.OnClickListener {

    public final BaseUserListFragment fragment;

    public RetryClickListener(final BaseUserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        ((UserListPresenter) fragment.presenter).loadMore();
    }
}
