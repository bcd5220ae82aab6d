/*
 * Tag-suggestion request: the caller sets query, then the inherited run() calls load and posts the
 * rows or the ApiException to the callback.
 */
package app.search.requests;

import app.core.error.ApiException;
import app.core.main.search.domain.TagLookup;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.search.results.TagItem;

import java.util.List;

/**
 * Loads the tags that match the typed query.
 */
public class ComponentFactory extends SearchTask<List<TagItem>> {

    public final TagLookup lookup;
    /**
     * Read by load when the task runs, so set it first.
     */
    public String query;

    public ComponentFactory(BackgroundExecutor executor, CallbackExecutor callbackExecutor, TagLookup lookup) {
        super(executor, callbackExecutor);
        this.lookup = lookup;
    }

    @Override
    public List<TagItem> load() throws ApiException {
        return TagItems.from(lookup.searchTags(query));
    }
}
