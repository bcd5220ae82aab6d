/*
 * Finishes a user search by re-enabling search and hiding the loader in either outcome. Success
 * flags a pending selection and passes the result's query to the presenter's showUserQuery.
 * Failure shows the mapped error in a long Snackbar on the error view, skipped while the
 * fragment's viewHolder is null.
 */
package app.search.suggestions;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.zalvarex.memedroid.search.presentation.SearchUsersFragment;

import app.core.error.ApiException;
import app.search.results.UserSearchResult;
import app.util.callback.Callback2;

public class UsersSearchCallback implements Callback2<UserSearchResult, ApiException> {

    public final UsersSearchPresenter presenter;

    public UsersSearchCallback(final UsersSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(@NonNull final UserSearchResult result) {
        // Set before showUserQuery so the presenter's release() can cancel the host's pending
        // search.
        presenter.pendingSelection = true;

        ((SearchUsersFragment) presenter.view).setSearchEnabled(true);
        ((SearchUsersFragment) presenter.view).setSearchLoadingVisible(false);

        presenter.showUserQuery(result.query);
    }

    @Override
    public void onError(@NonNull final ApiException error) {
        ((SearchUsersFragment) presenter.view).setSearchEnabled(true);
        ((SearchUsersFragment) presenter.view).setSearchLoadingVisible(false);

        final String message = presenter.errorMapper.describeError(error);
        final SearchUsersFragment.ViewHolder viewHolder = ((SearchUsersFragment) presenter.view).viewHolder;
        if (viewHolder != null) {
            Snackbar.make(viewHolder.viewSearchError, message, Snackbar.LENGTH_LONG).show();
        }
    }
}
