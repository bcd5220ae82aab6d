/*
 * Base for presenters that send text through a background task and report the result to a
 * CommentView. reload reads the view's text, puts the view into a busy state and calls the
 * subclass's loadComments with loadListener, whose two methods restore the view. attach registers
 * retryListener, which runs reload again when the registry reports an error for the id held in
 * pendingId.
 */
package app.comment.presenter;

import android.content.Context;

import app.comments.CommentCallback;
import app.comments.action.ListenerRegistry;
import app.comment.model.Comment;
import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;

import java.util.Random;

public abstract class CommentPresenter<E extends CommentView> {

    public final Random random = new Random();

    public final E view;
    public final ErrorMessageProvider errorMapper;

    public final CommentStore store;

    public final CommentCallback loadListener;
    public final ListenerRegistry loader;
    /**
     * Compared with the ids in registry error reports; it stays 0 unless code outside this class
     * sets it.
     */
    public long pendingId;

    public CommentPresenter(
            final Context context,
            final E view,
            final ErrorMessageProvider errorMapper,
            final CommentStore store,
            final ListenerRegistry loader) {
        // Both outcomes undo what reload set: sending is enabled again, refreshing is set to true
        // and loading is turned off. Only success adds the returned comment.
        this.loadListener = new CommentCallback() {
            @Override
            public void onComment(final Comment comment) {
                CommentPresenter.this.view.setSendEnabled(true);
                CommentPresenter.this.view.setRefreshing(true);
                CommentPresenter.this.view.setLoading(false);
                CommentPresenter.this.view.addComment(comment);
                CommentPresenter.this.view.finishLoading();
            }

            @Override
            public void onError(final ApiException exception) {
                CommentPresenter.this.view.setSendEnabled(true);
                CommentPresenter.this.view.setRefreshing(true);
                CommentPresenter.this.view.setLoading(false);
                CommentPresenter.this.view.showError(CommentPresenter.this.errorMapper.describeError(exception));
            }
        };

        this.view = view;
        this.errorMapper = errorMapper;
        this.store = store;
        this.loader = loader;
    }

    public abstract void loadComments(final String text, final CommentCallback callback);

    public void attach() {
        this.view.setSendEnabled(true);
        this.view.setRefreshing(true);
        this.loader.listeners.add(this.retryListener);
    }

    public ListenerRegistry.CommentListener retryListener = new ListenerRegistry.CommentListener() {
        @Override
        public void onSuccess(final Comment comment) {
        }

        @Override
        public void onError(final long error) {
            if (error != CommentPresenter.this.pendingId) {
                return;
            }

            CommentPresenter.this.reload();
        }
    };

    public final void reload() {
        final String searchText = this.view.getSearchText();
        // Text shorter than 3 characters starts nothing: "ab" is ignored while "abc" sends.
        // getSearchText must not return null.
        if (searchText.length() < 3) {
            return;
        }

        // The view's sending stays disabled until loadListener turns it back on.
        this.view.setSendEnabled(false);
        this.view.setRefreshing(false);
        this.view.setLoading(true);

        this.loadComments(searchText, this.loadListener);
    }
}
