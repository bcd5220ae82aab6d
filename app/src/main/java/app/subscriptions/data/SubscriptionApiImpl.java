/*
 * Sends the subscription endpoints to a remote service through the injected RequestExecutor. The
 * six user-list and follow calls are asynchronous. Each builds an ApiRequest, hands it to
 * executeAsync, and maps the executor's callback onto the caller's listener. List pages are
 * decoded by SubscriptionUsersParser. getSubscriptionItems is the one blocking call: it runs
 * execute on the calling thread, decodes items with ItemJsonParser, stamps them, and reports
 * failure by throwing. No request state is kept in the instance between calls.
 */
package app.subscriptions.data;

import app.core.callback.ResultCallback2;
import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.Request;
import app.core.request.RequestExecutor;
import app.feed.data.Item;
import app.feed.data.ItemJsonParser;
import app.subscriptions.model.UserPage;
import b.f.m.s0.pipeline.ChunkListener;

import java.util.List;

/**
 * All endpoints are called with POST. In the list calls, a response that cannot be parsed reaches
 * the listener as onError, so each request ends in exactly one onChunk or onError.
 */
public class SubscriptionApiImpl implements SubscriptionApi {
   /**
    * One executor carries every request, and each async call learns its outcome only through the
    * callback passed to executeAsync.
    */
   public final RequestExecutor httpClient;
   /**
    * Decodes the four user-list responses into UserPage objects, and throws ApiException 3018 when
    * a body is not valid JSON.
    */
   public final SubscriptionUsersParser parser;
   public final ItemJsonParser itemMapper;

   public SubscriptionApiImpl(

           RequestExecutor httpClient,
           SubscriptionUsersParser parser,
           ItemJsonParser itemMapper) {



      this.httpClient = httpClient;
      this.parser = parser;
      this.itemMapper = itemMapper;
   }

   @Override
   public void getMyFollowing(int offset, int limit,
                              final ChunkListener listener) {
      // The limit is sent under the key quantity, the same key the other list calls use.
      ApiRequest request =
              new ApiRequest("https://api.example/subscriptions/get_users_followed_by_me");
      request.method = "post";
      request.putParam("offset", offset);
      request.putParam("quantity", limit);
      httpClient.executeAsync(request, new RequestExecutor.RequestCallback() {
         @Override
         public void onError(
                 Request request, ApiException ex) {
            // Transport failures pass straight through to the listener, and the parser is never
            // called.
            listener.onError(ex);
         }

         @Override
         public void onSuccess(Request request, ApiResponse response) {
            try {
               // A body that is not JSON, or that lacks a users array, becomes ApiException 3018
               // inside parse. It then reaches onError below instead of escaping this callback.
               UserPage page = parser.parse(response);
               listener.onChunk(page);
            } catch (ApiException error) {
               listener.onError(error);
            }
         }
      });
   }

   @Override
   public void getUserFollowers(String userName, int offset, int limit,
                                final ChunkListener listener) {
      // Same paging as getMyFollowing, with the target user's name added as username. The name is
      // sent as given, not lowercased.
      ApiRequest request = new ApiRequest(
              "https://api.example/subscriptions/get_user_followers");
      request.method = "post";
      request.putParam("username", userName);
      request.putParam("offset", offset);
      request.putParam("quantity", limit);
      httpClient.executeAsync(request, new RequestExecutor.RequestCallback() {
         @Override
         public void onError(
                 Request request, ApiException ex) {
            listener.onError(ex);
         }

         @Override
         public void onSuccess(Request request, ApiResponse response) {
            try {
               UserPage page = parser.parse(response);
               listener.onChunk(page);
            } catch (ApiException error) {
               listener.onError(error);
            }
         }
      });
   }

   @Override
   public void unfollowUser(String username, final ResultCallback2 listener) {
      ApiRequest request = new ApiRequest(
              "https://api.example/subscriptions/unfollow_user");
      request.method = "post";
      request.putParam("username", username);
      httpClient.executeAsync(request, new RequestExecutor.RequestCallback() {
         @Override
         public void onError(
                 Request request, ApiException ex) {
            // Follow calls report through ResultCallback2's onFailure and onSuccess, not the
            // onError and onChunk pair used by the list calls.
            listener.onFailure(ex);
         }

         @Override
         public void onSuccess(Request request, ApiResponse response) {
            // The response body is not read. Any successful response counts as done.
            listener.onSuccess();
         }
      });
   }

   @Override
   public void followUser(String username, final ResultCallback2 listener) {
      ApiRequest request = new ApiRequest(
              "https://api.example/subscriptions/follow_user");
      // Matches unfollowUser except for the endpoint, so both calls share the same success rule.
      request.method = "post";
      request.putParam("username", username);
      httpClient.executeAsync(request, new RequestExecutor.RequestCallback() {
         @Override
         public void onError(
                 Request request, ApiException ex) {
            listener.onFailure(ex);
         }

         @Override
         public void onSuccess(Request request, ApiResponse response) {
            // The response body is not read. Any successful response counts as done.
            listener.onSuccess();
         }
      });
   }

   @Override
   public List<Item> getSubscriptionItems(long timestamp, int count,
                                          int langId, boolean onlyNew) throws ApiException {
      // Unlike the other calls, this one blocks in execute and reports failure by throwing
      // ApiException instead of calling a listener.
      ApiRequest request = new ApiRequest(
              "https://api.example/subscriptions/get_subscription_items");
      request.method = "post";
      request.putParam("quantity", count);
      request.putParam("language", langId);
      // A timestamp of 0 or less sends no date_timestamp, which asks for the first page.
      if (timestamp > 0) {
         // SubscriptionItemsSource passes its paging token divided by 1000. A token of
         // 1700000000000 sends date_timestamp 1700000000, while a token of 0 or anything under
         // 1000 becomes 0 and leaves the parameter out.
         request.putParam("date_timestamp", timestamp);
      }
      // The boolean is sent as a number: onlyNew true gives only_new=1, and false gives 0.
      request.putParam("only_new", onlyNew ? 1 : 0);

      ApiResponse response = httpClient.execute(request);
      List<Item> items = itemMapper.fetchItems(response);
      // The time is read after the response has been decoded, so it records when the batch
      // arrived, not when it was requested.
      long cacheStamp = System.currentTimeMillis();
      for (Item foregroundItem : items) {
         // createdAt is already in milliseconds (ItemJsonParser scales the seconds sent).
         // Every item in the batch gets the same cache stamp.
         foregroundItem.cachedAt = cacheStamp;
      }
      // When fetchItems returns an empty list, the loop does nothing and the empty list is
      // returned.
      return items;
   }

   @Override
   public void getUserFollowing(String userName, int offset, int limit,
                                final ChunkListener listener) {
      ApiRequest request =
              new ApiRequest("https://api.example/subscriptions/get_users_followed_by_user");
      // Same request shape as getUserFollowers; only the endpoint differs.
      request.method = "post";
      request.putParam("username", userName);
      request.putParam("offset", offset);
      request.putParam("quantity", limit);
      httpClient.executeAsync(request, new RequestExecutor.RequestCallback() {
         @Override
         public void onError(
                 Request request, ApiException ex) {
            listener.onError(ex);
         }

         @Override
         public void onSuccess(Request request, ApiResponse response) {
            try {
               UserPage page = parser.parse(response);
               listener.onChunk(page);
            } catch (ApiException error) {
               listener.onError(error);
            }
         }
      });
   }

   @Override
   public void getMyFollowers(int offset, int limit, final ChunkListener listener) {
      // Same as getMyFollowing apart from the endpoint. Neither call sends a username.
      ApiRequest request =
              new ApiRequest("https://api.example/subscriptions/get_my_followers");
      request.method = "post";
      request.putParam("offset", offset);
      request.putParam("quantity", limit);
      httpClient.executeAsync(request, new RequestExecutor.RequestCallback() {
         @Override
         public void onError(
                 Request request, ApiException ex) {
            listener.onError(ex);
         }

         @Override
         public void onSuccess(Request request, ApiResponse response) {
            try {
               UserPage page = parser.parse(response);
               listener.onChunk(page);
            } catch (ApiException error) {
               listener.onError(error);
            }
         }
      });
   }
}
