/*
 * Synchronous load of a page of top items for a period, starting offset and size, which may throw
 * ApiException.
 */
package app.gallery.top;

import app.item.task.ItemList;
import app.core.error.ApiException;

public interface PageSource
{

    ItemList load(Period period, int offset, int size) throws ApiException;

}
