package app.comments.action;

import app.core.request.ApiRequest;
import app.core.task.RunnableExecutor;
import app.comments.CommentCallback;
import app.client.features.comments.remote.RemoteCommentRequest;
import app.client.features.comments.remote.SendCommentListener;
import app.client.features.comments.tasks.api.CommentRequest;
import app.util.text.helpers.ListUtils;
import java.util.Objects;

/**
 * Posts a new comment on itemId, using text that TextCommentTask.run has already shortened and
 * reformatted.
 */
public class SendComment extends TextCommentTask
{
    public long itemId;
    
    public SendComment(final RunnableExecutor runnableExecutor, final RunnableExecutor runnableExecutor2, final CommentRequest commentRequest, final CommentOptions commentOptions) {
        super(runnableExecutor, runnableExecutor2, commentRequest, commentOptions);
    }
    
    @Override
    public void submit(final String s, final CommentCallback commentCallback) {
        // itemId is a primitive, so if it is never set it is sent as 0.
        final long itemId = this.itemId;
        final RemoteCommentRequest request = (RemoteCommentRequest) this.apiClient;
        Objects.requireNonNull(request);
        final ApiRequest apiRequest = new ApiRequest(ListUtils.concat("https://appv2.service.example/comments/", "send_comment"));
        apiRequest.method = "post";
        apiRequest.addParam("item_id", itemId);
        apiRequest.addParam("comment", s);
        request.client.enqueue(apiRequest, new SendCommentListener(request, commentCallback));
    }
}
