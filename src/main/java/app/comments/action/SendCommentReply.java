package app.comments.action;

import app.core.request.ApiRequest;
import app.core.task.RunnableExecutor;
import app.comments.CommentCallback;
import app.comment.model.Comment;
import app.client.features.comments.remote.RemoteCommentRequest;
import app.client.features.comments.remote.SendReplyListener;
import app.client.features.comments.tasks.api.CommentRequest;
import app.util.text.helpers.ListUtils;
import java.util.Objects;

/**
 * Posts a reply under parentComment, using text that TextCommentTask.run has already shortened and
 * reformatted.
 */
public class SendCommentReply extends TextCommentTask
{
    public Comment parentComment;
    
    public SendCommentReply(final RunnableExecutor runnableExecutor, final RunnableExecutor runnableExecutor2, final CommentRequest commentRequest, final CommentOptions commentOptions) {
        super(runnableExecutor, runnableExecutor2, commentRequest, commentOptions);
    }
    
    @Override
    public void submit(final String s, final CommentCallback commentCallback) {
        // parentComment must be set, or this throws before any request is built.
        final long id = this.parentComment.id;
        final RemoteCommentRequest request = (RemoteCommentRequest) this.apiClient;
        Objects.requireNonNull(request);
        final ApiRequest apiRequest = new ApiRequest(ListUtils.concat("https://appv2.service.example/comments/", "send_comment_reply"));
        apiRequest.method = "post";
        apiRequest.addParam("comment", s);
        // The reply is linked to its parent only through this id.
        apiRequest.addParam("parent_comment_id", id);
        request.client.enqueue(apiRequest, new SendReplyListener(request, commentCallback));
    }
}
