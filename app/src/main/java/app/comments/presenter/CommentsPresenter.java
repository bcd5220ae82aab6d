/*
 * Drives the comments screen. loadComments shows the loading state, gives the session token and
 * the shared callback to FetchCommentsTask, and runs it on the task's background executor; the
 * callback then fills the adapter or shows an error message. The view field must be set, and must
 * be a CommentsFragment, before loadComments or either callback runs, because each casts it
 * without a check.
 */
package app.comments.presenter;

import app.comments.model.Comment;
import app.comments.request.FetchCommentsTask;
import app.comments.view.CommentsAdapter;
import app.comments.view.CommentsFragment;
import app.core.error.ApiException;
import app.di.ErrorMessageProvider;
import b.f.m.s0.pipeline.TokenSource;
import app.util.callback.Callback2;

import com.zalvarex.memedroidpro.R;

import java.util.List;

public class CommentsPresenter
{
    public final TokenSource session;
    public final FetchCommentsTask task;
    public final ErrorMessageProvider errorFormatter;
    public CommentsView view;
    /**
     * Both branches clear the loading state first, and they skip their message updates when the
     * fragment has no view holder yet.
     */
    public Callback2<List<Comment>, ApiException> callback = new Callback2<List<Comment>, ApiException>()
    {
        @Override
        public void onError(ApiException error)
        {
            CommentsFragment fragment = (CommentsFragment) CommentsPresenter.this.view;
            fragment.setLoading(false);
            String message = CommentsPresenter.this.errorFormatter.describeError(error);
            CommentsFragment.FragmentViews views = fragment.holder;
            if (views == null)
            {
                return;
            }
            views.feedbackView.setMessage(message);
            views.feedbackView.setAsShowMessage(true);
        }

        @Override
        public void onSuccess(List<Comment> comments)
        {
            CommentsFragment fragment = (CommentsFragment) CommentsPresenter.this.view;
            fragment.setLoading(false);
            CommentsAdapter adapter = fragment.adapter;
            // The adapter's list is replaced rather than appended to, so a reload shows only the
            // latest result.
            adapter.comments.clear();
            adapter.comments.addAll(comments);
            adapter.notifyDataSetChanged();
            // Only an empty result sets the empty-list message; setLoading(false) above has
            // already hidden the feedback content.
            if (comments.isEmpty())
            {
                CommentsFragment.FragmentViews views = fragment.holder;
                if (views == null)
                {
                    return;
                }
                views.feedbackView.setMessageResource(R.string.latests_comments_empty_list_message, false);
            }
        }
    };

    public CommentsPresenter(FetchCommentsTask task, TokenSource session, ErrorMessageProvider errorFormatter)
    {
        this.task = task;
        this.session = session;
        this.errorFormatter = errorFormatter;
    }

    public final void loadComments()
    {
        ((CommentsFragment) CommentsPresenter.this.view).setLoading(true);
        FetchCommentsTask task = CommentsPresenter.this.task;
        // The session token is sent as the user id for the request.
        String userId = CommentsPresenter.this.session.getToken();
        Callback2<List<Comment>, ApiException> callback = CommentsPresenter.this.callback;
        // These fields are overwritten on each call, so a second load started before the first
        // finishes reuses the same task instance.
        task.userId = userId;
        task.callback = callback;
        task.backgroundExecutor.execute(task);
    }
}
