/*
 * Holds one loaded page: the status counts, the items, and nextOffset, which is -1 when no further
 * page exists.
 */
package myuploads.load;

import app.item.task.ItemList;

public class MyUploadsResult {
    public int approvedCount;
    public int inModerationCount;
    public int rejectedCount;
    public final ItemList items = new ItemList();
    public int nextOffset;
}
