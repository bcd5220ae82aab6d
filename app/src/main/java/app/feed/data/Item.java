/*
 * Common fields for every feed item, filled by ItemJsonParser. createdAt is in milliseconds, and
 * cachedAt is stamped at fetch time, which drives expiry and replacement in MemoryItemCache.
 */
package app.feed.data;

import java.util.ArrayList;
import java.util.List;

public abstract class Item {
    public long id;
    public String uploader;
    public long createdAt;
    public long cachedAt;
    public int votes;
    public int positiveVotes;
    public String title;
    public String language;
    // 1 = published, 0 = ready for publish, 2 = moderating
    public int status = 1;
    public boolean visited;
    public boolean voted;
    public int commentCount;
    public List<String> tags = new ArrayList<>();
}
