/*
 * Declares the calls that fetch a page of items and vote on one item, both throwing ApiException.
 */
package feed.vote.task;

import app.core.error.ApiException;
import app.item.task.ItemList;

public interface FeedService {
    ItemList fetchItems(int page) throws ApiException;

    void vote(long itemId, VoteAction action) throws ApiException;

    public static enum VoteAction {
        REPORT,
        DOWNVOTE,
        SKIP,
        UPVOTE;

    }
}
