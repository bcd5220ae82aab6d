/*
 * Fetches raw top items for a period, start index, size and numeric language, throwing
 * ApiException on failure.
 */
package app.gallery.top;

import java.util.List;

import app.feed.data.Item;
import app.core.error.ApiException;

public interface TopItemsApi
{

    List<Item> fetchItems(Period period, int offset, int size, int language) throws ApiException;

}
