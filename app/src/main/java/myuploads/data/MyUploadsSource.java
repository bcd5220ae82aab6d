/*
 * Contract for fetching one page of uploads, with a separate offset and size for the in-moderation
 * section and the published section.
 */
package myuploads.data;

import app.core.error.ApiException;
import app.feed.data.Item;

import java.util.List;

public interface MyUploadsSource {
    class MyUploadsPage {
        public int approvedCount;
        public int inModerationCount;
        public int rejectedCount;
        public List<Item> itemsInModeration;
        public List<Item> publishedItems;
    }

    MyUploadsPage fetchPage(int offset1, int size1, int offset2, int size2) throws ApiException;
}
