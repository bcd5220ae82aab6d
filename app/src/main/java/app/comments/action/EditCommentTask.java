/*
 * Edits an existing comment: TextCommentTask.run shortens and normalizes the text, then calls
 * submit here, which posts the new text under the target comment's id and routes the server reply
 * through CommentReportListener into the main-thread callback.
 */
package app.comments.action;

import app.core.request.ApiRequest;
import app.core.task.RunnableExecutor;
import app.comments.CommentCallback;
import app.comment.model.Comment;
import app.comments.remote.CommentReportListener;
import app.comment.loader.callback.CommentRequest;
import app.util.ListUtils;
import java.util.Objects;

public class EditCommentTask extends TextCommentTask
{
    /**
     * Comment being edited; must be set before run, since submit reads its id.
     */
    public Comment comment;
    
    public EditCommentTask(final RunnableExecutor runnableExecutor, final RunnableExecutor runnableExecutor2, final CommentRequest commentRequest, final CommentOptions commentOptions) {
        super(runnableExecutor, runnableExecutor2, commentRequest, commentOptions);
    }
    
    @Override
    public void submit(final String s, final CommentCallback commentCallback) {
        final long id = this.comment.id;
        // The client must be the remote CommentRequest subtype; any other implementation fails
        // this cast.
        final app.comments.remote.CommentRequest request = (app.comments.remote.CommentRequest) this.apiClient;
        Objects.requireNonNull(request);
        final ApiRequest apiRequest = new ApiRequest(ListUtils.concat("https://appv2.service.example/comments/", "edit_comment"));
        apiRequest.method = "post";
        apiRequest.putParam("comment_id", id);
        apiRequest.putParam("comment", s);
        request.requestQueue.executeAsync(apiRequest, new CommentReportListener(request, commentCallback));
    }
}
