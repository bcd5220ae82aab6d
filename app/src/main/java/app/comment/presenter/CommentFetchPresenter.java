/*
 * Sends the typed text for a fixed comment id by filling in the SendComment task and running it on
 * that task's background executor. The base class decides when this runs and restores the view
 * afterwards.
 */
package app.comment.presenter;

import android.content.Context;

import app.comments.CommentCallback;
import app.comments.action.ListenerRegistry;
import app.comments.action.SendComment;
import app.core.error.ErrorMessageProvider;

public class CommentFetchPresenter extends CommentPresenter<CommentFetchView> {

    public final SendComment sendTask;
    public final long commentId;

    public CommentFetchPresenter(
            final Context context,
            final CommentFetchView view,
            final ErrorMessageProvider errorMapper,
            final CommentStore store,
            final SendComment loader,
            final long commentId,
            final ListenerRegistry listenerRegistry) {
        super(context, view, errorMapper, store, listenerRegistry);
        this.sendTask = loader;
        this.commentId = commentId;
    }

    @Override
    public void loadComments(final String text, final CommentCallback callback) {
        // The same task object serves every call, so its id, callback and text are overwritten
        // each time before it is executed.
        SendComment loader = this.sendTask;
        loader.itemId = this.commentId;
        loader.callback = callback;
        loader.text = text;
        loader.backgroundExecutor.execute(loader);
    }
}
