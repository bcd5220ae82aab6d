/*
 * Presenter for a RepliesView that stores a comment id, a ReportComment task and an error mapper,
 * and passes the view to the base Presenter. It adds no behaviour beyond that.
 */
package app.comment.presenter;

import app.comments.action.ReportComment;
import app.core.error.ErrorMessageProvider;
import newsfeed.presenter.Presenter;

public class RepliesPresenter extends Presenter<RepliesView> {

    public final long commentId;
    public final ReportComment loader;
    public final ErrorMessageProvider errorMapper;

    public RepliesPresenter(
            final RepliesView view,
            final long commentId,
            final ReportComment loader,
            final ErrorMessageProvider errorMapper) {
        super(view);
        this.commentId = commentId;
        this.loader = loader;
        this.errorMapper = errorMapper;
    }
}
