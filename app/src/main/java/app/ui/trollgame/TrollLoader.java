/*
 * Blocking fetch of an item page, given position and size.
 */
package app.ui.trollgame;

import app.core.error.ApiException;
import app.item.task.IdHolder;
import app.item.task.ItemList;

public interface TrollLoader {
    ItemList load(IdHolder idHolder, int i) throws ApiException;
}
