/*
 * Tests single items and turns an item list into an opaque Selection.
 */
package app.offline.model;

import app.item.model.Item;

import java.util.List;

public interface ItemSelector {

    interface Selection {

    }

    boolean accepts(Item item);

    Selection select(List<Item> items);
}
