/*
 * Declares the server calls for subscriptions. One blocking call returns subscribed items and may
 * throw ApiException. The paged follower and following queries and the follow and unfollow actions
 * return nothing and report through the given ChunkListener or ResultCallback2.
 */
package app.subscriptions.data;

import app.core.callback.ResultCallback2;
import app.core.error.ApiException;
import app.feed.data.Item;
import b.f.m.s0.pipeline.ChunkListener;

import java.util.List;

public interface SubscriptionApi {
   /**
    * SubscriptionItemsSource passes its paging token here already divided by 1000.
    */
   List<Item> getSubscriptionItems(long timestamp, int count, int language, boolean onlyNew)
           throws ApiException;

   void getMyFollowing(int offset, int limit, ChunkListener listener);

   void getMyFollowers(int offset, int limit, ChunkListener listener);

   void getUserFollowing(String username, int offset, int limit,
                         ChunkListener listener);

   void getUserFollowers(String username, int offset, int limit, ChunkListener listener);

   void followUser(String username, ResultCallback2 callback);

   void unfollowUser(String username, ResultCallback2 callback);

}
