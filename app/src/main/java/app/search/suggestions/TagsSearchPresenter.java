/*
 * Drives the tag search list, choosing popular tags for empty input and suggestions for typed
 * input, and labels the list header to match. Each searchTags call shows loading feedback, bumps
 * requestCounter and hands a TagsListCallback with that id to the chosen request. The request runs
 * on its own executor, and the callback later compares its id to discard stale replies. view must
 * be a SearchItemsFragment before any search, since every view access casts it.
 */
package app.search.suggestions;

import android.content.Context;
import android.os.Bundle;

import app.core.error.ErrorMessageProvider;
import app.search.requests.ComponentFactory;
import app.search.requests.PopularTagsRequest;
import app.search.requests.PopularTagsSource;
import app.tags.suggestions.TagSuggestionsInteractor;
import app.ui.base.StateHolder;
import b.b.a.m.i.UnboxedEnums;

import com.zalvarex.memedroid.search.presentation.SearchItemsFragment;
import com.zalvarex.memedroidpro.R;

import javax.inject.Provider;

public class TagsSearchPresenter extends StateHolder {

    public interface TagsView {
    }

    /**
     * searchMode values: SM_INPUT for suggestions of typed text, SM_POPULAR_KEYWORDS for the list
     * loaded on empty input.
     */
    public static final int SM_INPUT = 0x01;
    public static final int SM_POPULAR_KEYWORDS = 0x02;

    public final Context context;
    public final PopularTagsRequest popularTagsRequest;
    public final Provider<ComponentFactory> searchTagsRequestProvider;
    public final Provider<TagSuggestionsInteractor> suggestionsRequestProvider;
    public final Provider<PopularTagsSource> popularTagsProvider;
    public final ErrorMessageProvider errorMapper;

    public TagsView view;
    /**
     * Set when a tag is chosen, so release() knows to cancel the host's pending search.
     */
    public boolean pendingSelection;
    /**
     * Starts at Integer.MIN_VALUE, so the first search issues id MIN_VALUE + 1; only callbacks
     * holding the current value are applied.
     */
    public int requestCounter = Integer.MIN_VALUE;

    public String lastQuery;
    public int searchMode = SM_POPULAR_KEYWORDS;


    public TagsSearchPresenter(final Context context, final PopularTagsRequest popularTagsRequest, final Provider<ComponentFactory> searchTagsRequestProvider, final Provider<TagSuggestionsInteractor> suggestionsRequestProvider, final Provider<PopularTagsSource> popularTagsProvider, final ErrorMessageProvider errorMapper) {
        this.context = context;
        this.popularTagsRequest = popularTagsRequest;
        this.searchTagsRequestProvider = searchTagsRequestProvider;
        this.suggestionsRequestProvider = suggestionsRequestProvider;
        this.popularTagsProvider = popularTagsProvider;
        this.errorMapper = errorMapper;
    }

    @Override
    public void release() {
        // The flag is cleared before cancelling, so repeated release() calls cancel the host only
        // once per flagged selection.
        if (pendingSelection) {
            pendingSelection = false;

            final SearchListView listener = ((SearchItemsFragment) view).listener;
            if (listener != null) {
                listener.cancelPending();
            }
        }
    }

    @Override
    public void restore(final Bundle state) {
        // The saved Bundle is not read; restoring always relabels the header and reloads the
        // popular list through an empty query.
        updateListHeader();
        searchTags("");
    }

    public final void searchTags(final String query) {
        ((SearchItemsFragment) view).showBackgroundFeedback(true);

        final int id = ++requestCounter;
        final TagsListCallback callback = new TagsListCallback(this, id);

        if (query.isEmpty()) {
            searchMode = SM_POPULAR_KEYWORDS;
            // The single injected popular request is reused, so its callback is replaced on each
            // empty-query search, while typed queries get a fresh ComponentFactory from the
            // provider.
            final PopularTagsRequest request = popularTagsRequest;
            request.callback = callback;
            request.executor.execute(request);

        } else {
            searchMode = SM_INPUT;
            final ComponentFactory request = searchTagsRequestProvider.get();
            request.query = query;
            request.callback = callback;
            request.executor.execute(request);
        }
    }


    /**
     * Called on restore and after each accepted list reply; the label is applied only while the
     * fragment's viewHolder is non-null.
     */
    public final void updateListHeader() {
        // Non-zero for the popular tags list, zero for suggestions of the typed input
        if (UnboxedEnums.ordinal(searchMode) != 0) {
            final String header = context.getString(R.string.search_search_items_list_header_popular_tags);
            final SearchItemsFragment.ViewHolder viewHolder = ((SearchItemsFragment) view).viewHolder;
            if (viewHolder != null) {
                viewHolder.labelListHeader.setText(header);
            }

        } else {
            final String header = context.getString(R.string.search_search_tags_list_header_tags_suggestions);
            final SearchItemsFragment.ViewHolder viewHolder = ((SearchItemsFragment) view).viewHolder;
            if (viewHolder != null) {
                viewHolder.labelListHeader.setText(header);
            }
        }
    }
}
