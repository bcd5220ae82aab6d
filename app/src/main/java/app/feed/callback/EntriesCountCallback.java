package app.feed.callback;

import app.core.error.ApiException;
import app.feed.model.PageCounts;

/**
 * Receives the parsed reply of a count-of-new-entries request.
 */
public interface EntriesCountCallback {
    void onCounts(PageCounts counts);

    /** A failed count leaves the shown count unchanged unless the implementer says otherwise. */
    default void onError(ApiException error) {
    }
}
