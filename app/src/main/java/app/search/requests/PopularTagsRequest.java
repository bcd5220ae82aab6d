/*
 * Popular-tags request needing no input: the inherited run() calls load and posts the rows or the
 * ApiException to the callback.
 */
package app.search.requests;

import app.core.error.ApiException;
import app.core.main.search.domain.TagLookup;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.search.results.TagItem;

import java.util.List;

/**
 * Loads the popular tags shown while the search text is empty.
 */
public class PopularTagsRequest extends SearchTask<List<TagItem>> {

    public final TagLookup lookup;

    public PopularTagsRequest(BackgroundExecutor executor, CallbackExecutor callbackExecutor, TagLookup lookup) {
        super(executor, callbackExecutor);
        this.lookup = lookup;
    }

    @Override
    public List<TagItem> load() throws ApiException {
        // An ApiException from the lookup propagates to run(), which reports it through onError.
        return TagItems.from(lookup.getPopularTags());
    }
}
