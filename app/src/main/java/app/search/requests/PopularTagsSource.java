/*
 * Tag-check request: the caller sets query, and load asks the lookup for that tag's status and
 * wraps it for the callback the inherited run() notifies.
 */
package app.search.requests;

import app.core.error.ApiException;
import app.core.main.search.domain.TagLookup;
import app.core.main.search.model.TagStatus;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.search.results.TagSearchResult;

/**
 * Checks whether a submitted tag has a gallery.
 */
public class PopularTagsSource extends SearchTask<TagSearchResult> {

    public final TagLookup lookup;
    public String query;

    public PopularTagsSource(BackgroundExecutor executor, CallbackExecutor callbackExecutor, TagLookup lookup) {
        super(executor, callbackExecutor);
        this.lookup = lookup;
    }

    @Override
    public TagSearchResult load() throws ApiException {
        final TagStatus status = lookup.getTagStatus(query);
        // The result carries the query taken from the status, not the query field.
        return new TagSearchResult(status.query, status.found);
    }
}
