/*
 * Posts a reply under an existing comment: TextCommentTask.run prepares the text, then submit
 * sends it with the parent's id and passes the reply through CommentVoteListener to the
 * main-thread callback.
 */
package app.comments.action;

import app.core.request.ApiRequest;
import app.core.task.RunnableExecutor;
import app.comments.CommentCallback;
import app.comment.model.Comment;
import app.comments.remote.CommentVoteListener;
import app.comment.loader.callback.CommentRequest;
import app.util.ListUtils;
import java.util.Objects;

public class SendCommentReply extends TextCommentTask
{
    /**
     * Must be non-null at run time; only its id is read, and its replies list is not updated here.
     */
    public Comment parentComment;
    
    public SendCommentReply(final RunnableExecutor runnableExecutor, final RunnableExecutor runnableExecutor2, final CommentRequest commentRequest, final CommentOptions commentOptions) {
        super(runnableExecutor, runnableExecutor2, commentRequest, commentOptions);
    }
    
    @Override
    public void submit(final String s, final CommentCallback commentCallback) {
        final long id = this.parentComment.id;
        final app.comments.remote.CommentRequest request = (app.comments.remote.CommentRequest) this.apiClient;
        // Throws if apiClient is null; the preceding cast fails for any other CommentRequest
        // implementation.
        Objects.requireNonNull(request);
        final ApiRequest apiRequest = new ApiRequest(ListUtils.concat("https://appv2.service.example/comments/", "send_comment_reply"));
        apiRequest.method = "post";
        apiRequest.putParam("comment", s);
        apiRequest.putParam("parent_comment_id", id);
        request.requestQueue.executeAsync(apiRequest, new CommentVoteListener(request, commentCallback));
    }
}
