/*
 * Reports a comment with a reason and a free-form description. The caller sets commentId, reason,
 * description and callback, then runs the task. run posts the three values, and
 * CommentDeleteListener feeds mainCallback. mainCallback relays success or the ApiException to
 * callback on mainExecutor.
 */
package app.comments.action;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.task.RunnableExecutor;
import app.comments.CommentActionCallback;
import app.comments.remote.CommentDeleteListener;
import app.comment.loader.callback.CommentRequest;
import app.util.ListUtils;
import java.util.Objects;

public class ReportComment implements Runnable
{
    public final RunnableExecutor backgroundExecutor;
    public final RunnableExecutor mainExecutor;
    public final CommentRequest apiClient;
    
    /**
     * Both strings are sent as given; no length or null check happens here.
     */
    public String description;
    public String reason;
    /**
     * Only the id is needed, so reporting does not require a loaded Comment object.
     */
    public long commentId;
    public CommentActionCallback callback;
    
    public ReportComment(final RunnableExecutor backgroundExecutor, final RunnableExecutor mainExecutor, final CommentRequest apiClient) {
        this.backgroundExecutor = backgroundExecutor;
        this.mainExecutor = mainExecutor;
        this.apiClient = apiClient;
    }
    
    public void run() {
        final CommentRequest apiClient = this.apiClient;
        final long commentId = this.commentId;
        final String reason = this.reason;
        final String description = this.description;
        // The field initializer has already set this at construction, so it is never null when run
        // reads it.
        final CommentActionCallback mainCallback = this.mainCallback;
        final app.comments.remote.CommentRequest request = (app.comments.remote.CommentRequest) apiClient;
        Objects.requireNonNull(request);
        final ApiRequest apiRequest = new ApiRequest(ListUtils.concat("https://appv2.service.example/comments/", "report_comment"));
        apiRequest.method = "post";
        apiRequest.putParam("comment_id", commentId);
        apiRequest.putParam("reason", reason);
        apiRequest.putParam("description", description);
        request.requestQueue.executeAsync(apiRequest, new CommentDeleteListener(request, mainCallback));
    }
    
    /**
     * Defers each outcome to mainExecutor so callback runs there; callback must be set before the
     * reply arrives.
     */
    public CommentActionCallback mainCallback = new CommentActionCallback() {
        public void onSuccess() {
            ReportComment.this.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
        
        public void onError(final ApiException ex) {
            ReportComment.this.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ex);
                }
            });
        }
    };
}
