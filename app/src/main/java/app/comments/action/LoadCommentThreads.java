/*
 * Loads a page of top-level comment threads for one item. The caller fills itemId, start,
 * quantity, sortOrder and callback, then runs the task. run issues a GET with those values, a
 * cache-control counter and a 15-second cache. The response listener hands results to
 * mainCallback, which forwards them to callback on mainExecutor.
 */
package app.comments.action;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.CacheConfig;
import app.core.task.RunnableExecutor;
import app.comments.CommentListCallback;
import app.comment.model.Comment;
import app.comments.remote.CommentListResponseListener;
import app.comment.loader.callback.CommentRequest;
import app.support.common.helpers.encoding.IdEncoder;
import app.util.ListUtils;
import java.util.List;
import java.util.Objects;

public class LoadCommentThreads implements Runnable
{
    public final RunnableExecutor backgroundExecutor;
    public final RunnableExecutor mainExecutor;
    public final CommentRequest apiClient;
    
    /**
     * Mapped through IdEncoder.ordinal when run builds the order parameter.
     */
    public int sortOrder;
    public long itemId;
    /**
     * The paging offset and page size are sent unchanged; no bounds are checked here.
     */
    public int start;
    public int quantity;
    public CommentListCallback callback;
    
    public LoadCommentThreads(RunnableExecutor backgroundExecutor, RunnableExecutor mainExecutor, final CommentRequest apiClient) {
        this.backgroundExecutor = backgroundExecutor;
        this.mainExecutor = mainExecutor;
        this.apiClient = apiClient;
    }
    
    public void run() {
        final CommentRequest apiClient = this.apiClient;
        final long itemId = this.itemId;
        final int start = this.start;
        final int quantity = this.quantity;
        final int sortOrder = this.sortOrder;
        final CommentListCallback mainCallback = this.mainCallback;
        final app.comments.remote.CommentRequest request = (app.comments.remote.CommentRequest) apiClient;
        Objects.requireNonNull(request);
        final ApiRequest apiRequest = new ApiRequest(ListUtils.concat("https://appv2.service.example/comments/", "get_comment_threads"));
        apiRequest.method = "get";
        apiRequest.putParam("item_id", itemId);
        apiRequest.putParam("start", start);
        apiRequest.putParam("quantity", quantity);
        // Only an ordinal of exactly 1 selects time ordering; every other value, including 0 or 2,
        // requests rating order.
        apiRequest.putParam("order", IdEncoder.ordinal(sortOrder) != 1 ? "rating" : "time");
        // Sends the shared static counter from the remote CommentRequest, so the query reflects
        // that counter's value at the moment the request is built.
        apiRequest.putParam("cache_control", app.comments.remote.CommentRequest.requestCount);
        final CacheConfig cacheConfig = new CacheConfig();
        // Responses may be served from cache for up to 15 seconds.
        cacheConfig.maxAgeSeconds = 15;
        apiRequest.cacheConfig = cacheConfig;
        request.requestQueue.executeAsync(apiRequest, new CommentListResponseListener(request, mainCallback));
    }
    
    /**
     * Reroutes both outcomes to mainExecutor before calling callback.
     */
    public CommentListCallback mainCallback = new CommentListCallback() {
        @Override
        public void onComments(final List<Comment> list) {
            LoadCommentThreads.this.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onComments(list);
                }
            });
        }
        
        public void onError(final ApiException ex) {
            LoadCommentThreads.this.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ex);
                }
            });
        }
    };
}
