/*
 * Declares a single yes-or-no test on an Item.
 */
package app.offline.model;

import app.item.model.Item;

public interface ItemFilter {
    boolean accepts(Item item);
}
