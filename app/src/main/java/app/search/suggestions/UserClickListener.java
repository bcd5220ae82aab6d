/*
 * Handles a tap on one user row. Through the adapter's listener, which must be a
 * SearchUsersFragment.UserClickHandler, it reaches the UsersSearchPresenter and flags a pending
 * selection. It then passes the username to showUserQuery and runs a fresh RecentSearchesRequest
 * carrying the tapped user.
 */
package app.search.suggestions;

import android.view.View;

import com.zalvarex.memedroid.search.presentation.SearchUsersFragment;
import com.zalvarex.memedroid.search.presentation.UsersRecyclerAdapter;

import app.search.requests.RecentSearchesRequest;
import app.search.results.UserItem;

public class UserClickListener implements View.OnClickListener {

	public final UserItem user;
	public final UsersRecyclerAdapter adapter;

	public UserClickListener(final UsersRecyclerAdapter adapter, final UserItem user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(final View v) {
		final UsersRecyclerAdapter.OnUserClickListener listener = adapter.listener;

		final UserItem user = this.user;

		final SearchUsersFragment.UserClickHandler handler = (SearchUsersFragment.UserClickHandler) listener;
		final UsersSearchPresenter presenter = handler.getFragment().presenter;

		// Flagging first lets a later release() cancel the host's pending search.
		presenter.pendingSelection = true;

		presenter.showUserQuery(user.username);

		final RecentSearchesRequest request = presenter.recentSearchesRequestProvider.get();
		request.user = user;
		request.executor.execute(request);
	}
}
