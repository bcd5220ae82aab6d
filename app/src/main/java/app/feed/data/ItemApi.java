/*
 * Contract for remote item calls: list methods return items, paged methods return an ItemPage with
 * an end flag, and failures surface as ApiException.
 */
package app.feed.data;

import app.core.error.ApiException;
import java.util.List;

public interface ItemApi {

    List<Item> fetchByIds(List<Long> ids) throws ApiException;

    List<Item> fetchLatest(int quantity, long from, int language, boolean addSeen) throws ApiException;

    ItemPage fetchByTag(String tag, int page, int language) throws ApiException;

    List<Item> fetchUserItems(String username, int quantity, long from) throws ApiException;

    List<Item> fetchOfflineItems(int quantity, long from, int language, boolean addSeen) throws ApiException;

    ItemPage fetchRandom(int page, int language, boolean addSeen) throws ApiException;

    void vote(long id, VoteType type) throws ApiException;

    /**
     * ItemApiImpl sends UPVOTE as 1 and DOWNVOTE as 0.
     */
    enum VoteType {UPVOTE, DOWNVOTE}
}
