/*
 * Drives the user search list. Empty input loads a list through PopularUsersRequest, input of
 * three or more characters requests user suggestions, and shorter input sends nothing. Each
 * searchUsers call bumps requestCounter and builds an inner UsersResultCallback holding that id.
 * Only the latest request's reply or error reaches the adapter and feedback views. view must be a
 * SearchUsersFragment before any call, because every access casts it.
 */
package app.search.suggestions;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;
import app.navigation.ActivityNavigator;
import app.dialog.EmptyMarker;
import app.search.requests.PopularUsersRequest;
import app.search.requests.RecentSearchesRequest;
import app.search.requests.UsersRequest;
import app.search.requests.UsersSearchRequest;
import app.search.results.UserItem;
import app.ui.base.StateHolder;
import app.util.callback.Callback2;
import app.util.callback.Consumer;
import b.b.a.m.i.UnboxedEnums;
import b.b.a.m.k.d.r;

import com.zalvarex.memedroid.search.presentation.SearchUsersFragment;
import com.zalvarex.memedroid.search.presentation.UsersRecyclerAdapter;
import com.zalvarex.memedroidpro.R;

import javax.inject.Provider;

import java.util.List;

public class UsersSearchPresenter extends StateHolder {

	public interface UsersView {
	}

	public final Context context;
	public final Provider<PopularUsersRequest> popularUsersRequest;
	public final Provider<UsersRequest> usersRequestProvider;
	public final ErrorMessageProvider errorMapper;
	public final Provider<UsersSearchRequest> searchUsersRequestProvider;
	public final Provider<RecentSearchesRequest> recentSearchesRequestProvider;

	public UsersView view;
	public String lastQuery;
	public boolean pendingSelection;
	/**
	 * Starts at Integer.MIN_VALUE and is read by UsersResultCallback at reply time to reject
	 * outdated requests.
	 */
	public int requestCounter = Integer.MIN_VALUE;
	// 1: suggestions for the typed input, 2: recent searches
	public int searchMode = 2;
	/**
	 * Chooses where showUserQuery sends a username: to the host activity when true, to the profile
	 * screen when false.
	 */
	public boolean useActivityCallback;

	public UsersSearchPresenter(
			@NonNull final Context context,
			@NonNull final Provider<PopularUsersRequest> popularUsersRequest,
			@NonNull final Provider<UsersRequest> usersRequestProvider,
			@NonNull final ErrorMessageProvider errorMapper,
			@NonNull final Provider<UsersSearchRequest> searchUsersRequestProvider,
			@NonNull final Provider<RecentSearchesRequest> recentSearchesRequestProvider) {
		this.context = context;
		this.popularUsersRequest = popularUsersRequest;
		this.usersRequestProvider = usersRequestProvider;
		this.errorMapper = errorMapper;
		this.searchUsersRequestProvider = searchUsersRequestProvider;
		this.recentSearchesRequestProvider = recentSearchesRequestProvider;
	}

	@Override
	public void release() {
		// The flag is cleared before cancelling, so repeated release() calls cancel the host's
		// pending search once per flagged selection.
		if (pendingSelection) {
			pendingSelection = false;

			final SearchListView listener = ((SearchUsersFragment) view).listener;
			if (listener != null) {
				listener.cancelPending();
			}
		}
	}

	@Override
	public void restore(@Nullable final Bundle state) {
		// Ignores the Bundle; it relabels the header and reloads the empty-query list.
		updateListHeader();
		searchUsers("");
	}

	/**
	 * With the activity callback on, nothing happens unless the activity implements
	 * SearchUsersFragment.SearchListener; with it off, the profile opens only while viewHolder is
	 * non-null.
	 */
	public final void showUserQuery(final String username) {
		if (useActivityCallback) {
			final FragmentActivity activity = ((SearchUsersFragment) view).getActivity();
			if (activity instanceof SearchUsersFragment.SearchListener) {
				((SearchUsersFragment.SearchListener) activity).onQuerySelected(username);
			}

		} else if (((SearchUsersFragment) view).viewHolder != null) {
			final EmptyMarker navigator = r.b_4;
			final FragmentActivity activity = ((SearchUsersFragment) view).getActivity();
			((ActivityNavigator) navigator).openUserProfile(
					activity,
					username,
					null);
		}
	}

	/**
	 * Inner class, so it reads the presenter's current requestCounter and view when the reply
	 * arrives; accept() routes Consumer deliveries through onSuccess, so both paths share the
	 * stale-id check.
	 */
	public final class UsersResultCallback implements Callback2<List<UserItem>, ApiException>, Consumer<List<UserItem>> {

		public final int requestId;

		public UsersResultCallback(final int requestId) {
			this.requestId = requestId;
		}

		@Override
		public void onSuccess(@NonNull final List<UserItem> result) {
			// Responses of outdated requests are ignored
			if (requestId != requestCounter) {
				return;
			}

			((SearchUsersFragment) view).setFeedbackLoading(false);

			final UsersRecyclerAdapter adapter = ((SearchUsersFragment) view).usersAdapter;

			// Clearing and refilling replaces every row while keeping the adapter's existing list
			// object.
			adapter.users.clear();
			adapter.users.addAll(result);
			adapter.notifyDataSetChanged();

			if (result.isEmpty()) {
				final String message = context.getString(R.string.search_users_no_results_message);
				((SearchUsersFragment) view).showFeedbackMessage(message);
			}

			// Runs after the swap so the header follows the searchMode set when this request
			// started.
			updateListHeader();
		}

		@Override
		public void onError(@NonNull final ApiException error) {
			if (requestId != requestCounter) {
				return;
			}

			((SearchUsersFragment) view).setFeedbackLoading(false);

			// The error mapper turns the ApiException into user-facing text shown in the feedback
			// area.
			final String message = errorMapper.describeError(error);
			((SearchUsersFragment) view).showFeedbackMessage(message);
		}

		@Override
		public void accept(final List<UserItem> result) {
			onSuccess(result);
		}
	}

	/**
	 * Queries of one or two characters, such as "ab", turn loading off and start no request, yet
	 * the counter still advances, so any reply from an earlier request is then discarded.
	 */
	public final void searchUsers(final String query) {
		((SearchUsersFragment) view).setFeedbackLoading(query.isEmpty() || query.length() >= 3);

		final int id = ++requestCounter;
		final UsersResultCallback callback = new UsersResultCallback(id);

		if (query.isEmpty()) {
			searchMode = 2;

			// Each search takes a fresh request object from its provider, sets its callback, and
			// runs it on that request's executor.
			final PopularUsersRequest request = popularUsersRequest.get();
			request.callback = callback;
			request.executor.execute(request);

		} else if (query.length() >= 3) {
			searchMode = 1;

			final UsersSearchRequest request = searchUsersRequestProvider.get();
			request.query = query;
			request.callback = callback;
			request.executor.execute(request);
		}
	}


	/**
	 * Called from restore() and after each accepted reply, so the label follows the searchMode of
	 * the latest request; text is set only while viewHolder exists.
	 */
	public final void updateListHeader() {
		// Non-zero for the recent searches list, zero for suggestions of the typed input
		if (UnboxedEnums.ordinal(searchMode) != 0) {
			final String labelText = context.getString(R.string.search_search_users_list_header_recent_searches);
			final SearchUsersFragment.ViewHolder viewHolder = ((SearchUsersFragment) view).viewHolder;
			if (viewHolder != null) {
				viewHolder.labelListHeader.setText(labelText);
			}

		} else {
			final String labelText = context.getString(R.string.search_users_list_header_users_suggestions);
			final SearchUsersFragment.ViewHolder viewHolder = ((SearchUsersFragment) view).viewHolder;
			if (viewHolder != null) {
				viewHolder.labelListHeader.setText(labelText);
			}
		}
	}
}
