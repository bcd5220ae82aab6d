/*
 * Finishes a tag search by re-enabling the host's search and hiding its loader in both outcomes. A
 * found tag flags a pending selection and opens that tag's gallery. Otherwise, or on failure, a
 * long Snackbar on the error view explains why. The Snackbar is skipped while the fragment's
 * viewHolder is null.
 */
package app.search.suggestions;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.zalvarex.memedroid.search.presentation.SearchItemsFragment;
import com.zalvarex.memedroidpro.R;

import app.core.error.ApiException;
import app.search.results.TagSearchResult;
import app.util.callback.Callback2;

public class TagSearchCallback implements Callback2<TagSearchResult, ApiException> {


	public final TagsSearchPresenter presenter;

	public TagSearchCallback(final TagsSearchPresenter presenter) {
		this.presenter = presenter;
	}


	@Override
	public void onSuccess(@NonNull final TagSearchResult result) {
		((SearchItemsFragment) presenter.view).setHostSearchEnabled(true);
		((SearchItemsFragment) presenter.view).setSearchLoadingVisible(false);

		if (result.found) {
			// Set before opening the gallery so a later release() cancels the host's pending
			// search.
			presenter.pendingSelection = true;
			((SearchItemsFragment) presenter.view).openTagGallery(result.query);

		} else {
			// The query is formatted into the no-results text so the message names the tag that
			// was not found.
			final String message = presenter.context.getString(R.string.search_by_tags_no_results_message, result.query);
			final SearchItemsFragment.ViewHolder viewHolder = ((SearchItemsFragment) presenter.view).viewHolder;
			if (viewHolder != null) {
				Snackbar.make(viewHolder.searchErrorView, message, Snackbar.LENGTH_LONG).show();
			}
		}
	}


	@Override
	public void onError(@NonNull final ApiException error) {
		((SearchItemsFragment) presenter.view).setHostSearchEnabled(true);
		((SearchItemsFragment) presenter.view).setSearchLoadingVisible(false);

		// The presenter's error mapper turns the ApiException into the text shown to the user.
		final String message = presenter.errorMapper.describeError(error);
		final SearchItemsFragment.ViewHolder viewHolder = ((SearchItemsFragment) presenter.view).viewHolder;
		if (viewHolder != null) {
			Snackbar.make(viewHolder.searchErrorView, message, Snackbar.LENGTH_LONG).show();
		}
	}

}
