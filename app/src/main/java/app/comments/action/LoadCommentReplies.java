/*
 * Fetches the next page of replies under one comment. The caller sets parentComment and callback,
 * then runs the task. run builds a POST whose offset is the number of replies already held. The
 * response listener feeds mainCallback, which re-posts each result or error onto mainExecutor
 * before it reaches the caller's callback.
 */
package app.comments.action;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.task.RunnableExecutor;
import app.comments.CommentListCallback;
import app.comment.model.Comment;
import app.comments.remote.CommentListRefreshListener;
import app.comment.loader.callback.CommentRequest;
import app.util.ListUtils;
import java.util.List;
import java.util.Objects;

public class LoadCommentReplies implements Runnable
{
    public final RunnableExecutor backgroundExecutor;
    public final RunnableExecutor mainExecutor;
    public final CommentRequest apiClient;
    
    /**
     * Must be non-null when run executes; its id selects the thread and its replies list sets the
     * paging offset.
     */
    public Comment parentComment;
    public CommentListCallback callback;
    
    public LoadCommentReplies(RunnableExecutor backgroundExecutor, RunnableExecutor mainExecutor, final CommentRequest apiClient) {
        this.backgroundExecutor = backgroundExecutor;
        this.mainExecutor = mainExecutor;
        this.apiClient = apiClient;
    }
    
    public void run() {
        final CommentRequest apiClient = this.apiClient;
        final Comment parentComment = this.parentComment;
        final long id = parentComment.id;
        // The offset equals the replies already loaded: a parent holding 3 replies sends start 3
        // and quantity 10.
        final int size = parentComment.replies.size();
        final CommentListCallback mainCallback = this.mainCallback;
        final app.comments.remote.CommentRequest request = (app.comments.remote.CommentRequest) apiClient;
        Objects.requireNonNull(request);
        final ApiRequest apiRequest = new ApiRequest(ListUtils.concat("https://appv2.service.example/comments/", "get_comment_replies"));
        apiRequest.method = "post";
        apiRequest.putParam("comment_id", id);
        apiRequest.putParam("start", size);
        apiRequest.putParam("quantity", 10);
        request.requestQueue.executeAsync(apiRequest, new CommentListRefreshListener(request, mainCallback));
    }
    
    /**
     * Bridges network results to the caller: both paths defer to mainExecutor, so callback is
     * invoked there rather than on whatever thread the listener reports from.
     */
    public CommentListCallback mainCallback = new CommentListCallback() {
        @Override
        public void onComments(final List<Comment> list) {
            LoadCommentReplies.this.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onComments(list);
                }
            });
        }
        
        public void onError(final ApiException ex) {
            LoadCommentReplies.this.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ex);
                }
            });
        }
    };
}
