/*
 * CommentPresenter bound to one given comment. attach also passes that comment to showReplies, and
 * loadComments sends the entered text together with that comment through the shared
 * EditCommentTask on its background executor.
 */
package app.comment.presenter;

import android.content.Context;

import app.comments.CommentCallback;
import app.comments.action.EditCommentTask;
import app.comments.action.ListenerRegistry;
import app.comment.model.Comment;
import app.core.error.ErrorMessageProvider;

public class ReplyPresenter extends CommentPresenter<ReplyView> {

    public final Comment comment;
    public final EditCommentTask editTask;

    public ReplyPresenter(
            final Context context,
            final ReplyView view,
            final ErrorMessageProvider errorMapper,
            final CommentStore store,
            final Comment comment,
            final EditCommentTask loader,
            final ListenerRegistry listenerRegistry) {
        super(context, view, errorMapper, store, listenerRegistry);
        this.comment = comment;
        this.editTask = loader;
    }

    @Override
    public void attach() {
        // The base attach runs first, which updates the view and registers the retry listener,
        // before the replies are shown.
        super.attach();
        this.view.showReplies(this.comment);
    }

    @Override
    public void loadComments(final String text, final CommentCallback callback) {
        EditCommentTask loader = this.editTask;
        // One task instance is reused, so comment, callback and text are rewritten before every
        // execute.
        loader.comment = this.comment;
        loader.callback = callback;
        loader.text = text;
        loader.backgroundExecutor.execute(loader);
    }
}
