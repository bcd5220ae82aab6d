/*
 * Casts the presenter's view to CommentFragment and pushes the filter it receives through the
 * ErrorListener callback into that fragment's adapter.
 */
package app.comment.presenter;

import app.comments.ErrorListener;
import app.comments.ui.CommentFragment;

/**
 * Applies a new filter to the comment list adapter and refreshes it.
 */
public class CommentFilterBinder implements ErrorListener {

    public final CommentListPresenter presenter;

    public CommentFilterBinder(
            final CommentListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The filter is set before rebuildItems so the rebuilt items use it, and notifyDataSetChanged
     * then redraws from them.
     */
    @Override
    public void onError(final CommentFilter filter) {
        ((CommentFragment) this.presenter.view).adapter.filter = filter;
        ((CommentFragment) this.presenter.view).adapter.rebuildItems();
        ((CommentFragment) this.presenter.view).adapter.notifyDataSetChanged();
    }
}
