/*
 * CommentPresenter bound to one given comment. attach also passes that comment to showVotes, and
 * loadComments sets it as the SendCommentReply task's parentComment, together with the text, and
 * runs that task on its background executor.
 */
package app.comment.presenter;

import android.content.Context;

import app.comments.CommentCallback;
import app.comments.action.ListenerRegistry;
import app.comments.action.SendCommentReply;
import app.comment.model.Comment;
import app.core.error.ErrorMessageProvider;

public class VotePresenter extends CommentPresenter<VoteView> {

    public final Comment comment;
    public final SendCommentReply replyTask;

    public VotePresenter(
            final Context context,
            final VoteView view,
            final ErrorMessageProvider errorMapper,
            final CommentStore store,
            final Comment comment,
            final SendCommentReply loader,
            final ListenerRegistry listenerRegistry) {
        super(context, view, errorMapper, store, listenerRegistry);
        this.comment = comment;
        this.replyTask = loader;
    }

    @Override
    public void attach() {
        // The base attach runs first, which updates the view and registers the retry listener,
        // before showVotes.
        super.attach();
        this.view.showVotes(this.comment);
    }

    @Override
    public void loadComments(final String text, final CommentCallback callback) {
        SendCommentReply loader = this.replyTask;
        // One task instance is reused, so parentComment, callback and text are rewritten before
        // every execute.
        loader.parentComment = this.comment;
        loader.callback = callback;
        loader.text = text;
        loader.backgroundExecutor.execute(loader);
    }
}
