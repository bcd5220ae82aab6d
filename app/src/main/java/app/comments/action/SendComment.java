/*
 * Posts a new top-level comment on an item: TextCommentTask.run shortens and flattens the text,
 * then submit sends it with itemId and routes the reply through CommentUpdateListener into the
 * main-thread callback.
 */
package app.comments.action;

import app.core.request.ApiRequest;
import app.core.task.RunnableExecutor;
import app.comments.CommentCallback;
import app.comments.remote.CommentUpdateListener;
import app.comment.loader.callback.CommentRequest;
import app.util.ListUtils;
import java.util.Objects;

public class SendComment extends TextCommentTask
{
    /**
     * Target item; must be set before run, since submit reads it then.
     */
    public long itemId;
    
    public SendComment(final RunnableExecutor runnableExecutor, final RunnableExecutor runnableExecutor2, final CommentRequest commentRequest, final CommentOptions commentOptions) {
        super(runnableExecutor, runnableExecutor2, commentRequest, commentOptions);
    }
    
    @Override
    public void submit(final String s, final CommentCallback commentCallback) {
        final long itemId = this.itemId;
        // Fails with ClassCastException unless apiClient is the remote CommentRequest subtype.
        final app.comments.remote.CommentRequest request = (app.comments.remote.CommentRequest) this.apiClient;
        Objects.requireNonNull(request);
        final ApiRequest apiRequest = new ApiRequest(ListUtils.concat("https://appv2.service.example/comments/", "send_comment"));
        apiRequest.method = "post";
        apiRequest.putParam("item_id", itemId);
        apiRequest.putParam("comment", s);
        request.requestQueue.executeAsync(apiRequest, new CommentUpdateListener(request, commentCallback));
    }
}
