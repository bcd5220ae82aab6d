/*
 * Casts one vote on a comment and keeps the local Comment in step with the result. The caller sets
 * comment, vote and callback, then runs the task. run posts the vote, and a callback built for
 * that run handles the reply. On success it updates the comment's counters and the voted
 * statistic. On one specific error it marks the comment. Either way it then forwards the outcome
 * to callback on mainExecutor.
 */
package app.comments.action;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.task.RunnableExecutor;
import app.stats2.StatType;
import app.stats2.StatsRepository;
import app.comments.CommentActionCallback;
import app.comment.model.Comment;
import app.comments.remote.CommentPostListener;
import app.comment.loader.callback.CommentRequest;
import app.navigation.ActivityNavigator;
import app.util.IntentRouter;
import app.util.ListUtils;
import java.util.Objects;

public class RateComment implements Runnable
{
    public final RunnableExecutor backgroundExecutor;
    public final RunnableExecutor mainExecutor;
    public final CommentRequest apiClient;
    
    public Comment comment;
    /**
     * Only the value 1 counts as a positive vote; any other value is sent as 0.
     */
    public int vote;
    public CommentActionCallback callback;
    
    public RateComment(final RunnableExecutor backgroundExecutor, final RunnableExecutor mainExecutor, final CommentRequest apiClient) {
        this.backgroundExecutor = backgroundExecutor;
        this.mainExecutor = mainExecutor;
        this.apiClient = apiClient;
    }
    
    public void run() {
        final CommentRequest apiClient = this.apiClient;
        final long id = this.comment.id;
        int n2;
        if (this.vote == 1) {
            n2 = 1;
        }
        else {
            n2 = 0;
        }
        // Built per run so it can read this task's comment and vote when the reply arrives.
        final CommentActionCallback rateCallback = new CommentActionCallback() {
            public void onSuccess() {
                final RateComment task = RateComment.this;
                final Comment comment = task.comment;
                // Sets pinned and bumps the totals before the main-thread hand-off, so callback
                // sees updated counts. For example, with vote 1, a comment with 4 votes and 2
                // positive becomes 5 and 3.
                comment.pinned = true;
                ++comment.votes;
                if (task.vote == 1) {
                    ++comment.positiveVotes;
                }
                // Adds one to the voted-comments statistic, using the navigator's context.
                StatsRepository.RepositoryHolder.getInstance(((ActivityNavigator) IntentRouter.navigator).context).addValue(StatType.COMMENTS_VOTED, 1);
                RateComment.this.mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
            
            public void onError(final ApiException ex) {
                // For this error code the comment is marked pinned just as on success, but its
                // counts stay unchanged.
                if (ex.matches(8010)) {
                    RateComment.this.comment.pinned = true;
                }
                RateComment.this.mainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ex);
                    }
                });
            }
        };
        final app.comments.remote.CommentRequest request = (app.comments.remote.CommentRequest) apiClient;
        Objects.requireNonNull(request);
        final ApiRequest apiRequest = new ApiRequest(ListUtils.concat("https://appv2.service.example/comments/", "rate_comment"));
        apiRequest.method = "post";
        apiRequest.putParam("comment_id", id);
        apiRequest.putParam("vote", n2);
        request.requestQueue.executeAsync(apiRequest, new CommentPostListener(request, rateCallback));
    }
}
