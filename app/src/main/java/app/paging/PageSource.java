/*
 * Fetches one page of items for a query from a start offset and page size, reporting failure as
 * ApiException.
 */
package app.paging;

import app.core.error.ApiException;
import app.item.task.ItemList;

public interface PageSource {

    ItemList fetchPage(final String query, final int offset, final int limit) throws ApiException;
}
