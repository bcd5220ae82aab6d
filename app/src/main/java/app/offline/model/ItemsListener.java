/*
 * Callback that receives a published list of items.
 */
package app.offline.model;

import app.item.model.Item;

import java.util.List;

public interface ItemsListener {
    void publishItems(List<Item> items);
}
