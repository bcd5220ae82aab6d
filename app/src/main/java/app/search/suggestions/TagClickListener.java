/*
 * Handles a tap on one tag row. It follows the adapter's listener, which must be a
 * SearchItemsFragment.TagClickHandler, to the fragment's TagsSearchPresenter and opens the tapped
 * tag's gallery. The presenter's view must be a SearchItemsFragment, or the casts throw.
 */
package app.search.suggestions;

import android.view.View;

import com.zalvarex.memedroid.search.presentation.SearchItemsFragment;
import com.zalvarex.memedroid.search.presentation.TagsRecyclerAdapter;

import app.tags.suggestions.TagSuggestionsInteractor;
import app.search.results.TagItem;

import java.util.Objects;

public class TagClickListener implements View.OnClickListener {

    public final TagItem tag;
    public final TagsRecyclerAdapter adapter;

    public TagClickListener(final TagsRecyclerAdapter adapter, final TagItem tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public void onClick(final View v) {
        final TagsRecyclerAdapter.OnTagClickListener listener = adapter.listener;

        final TagItem tag = this.tag;

        final SearchItemsFragment.TagClickHandler handler = (SearchItemsFragment.TagClickHandler) listener;
        final TagsSearchPresenter presenter = handler.getFragment().presenter;

        final TagSuggestionsInteractor request = presenter.suggestionsRequestProvider.get();
        // Throws NullPointerException if the provider yields null, before any presenter state
        // changes.
        Objects.requireNonNull(request);

        // Flagging the selection before navigating lets the presenter's release() cancel the
        // host's pending search.
        presenter.pendingSelection = true;
        ((SearchItemsFragment) presenter.view).openTagGallery(tag.name);
    }
}
