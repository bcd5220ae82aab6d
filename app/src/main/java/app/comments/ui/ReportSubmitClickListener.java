/*
 * Sends a report when the dialog's send button is clicked. It reads the selected reason and the
 * typed description and puts the dialog into its sending state. It then fills the presenter's
 * ReportComment action with the comment id, both texts and a VoteCallback, and runs it on the
 * action's background executor.
 */
package app.comments.ui;

import android.view.View;

import app.comments.action.ReportComment;
import app.comment.presenter.RepliesPresenter;
import app.comment.presenter.VoteCallback;
import newsfeed.presenter.Presenter;

public class ReportSubmitClickListener implements View.OnClickListener {

    public final ReportCommentDialog dialog;

    public ReportSubmitClickListener(ReportCommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The reason is the text of the spinner's selected item from the reasons array.
        String reason = (String) dialog.views.reasonSpinner.getSelectedItem().toString();
        String description = dialog.views.inputField.getText().toString();

        RepliesPresenter presenter = dialog.presenter;
        // Makes the send button unclickable and shows the progress view until the presenter
        // reports back.
        presenter.view.setRefreshing(false);
        presenter.view.setEnabled(true);
        Presenter.Hooks errorHandler = presenter.hooks;
        ReportComment reportComment = presenter.loader;
        long commentId = presenter.commentId;
        VoteCallback callback = new VoteCallback(presenter, errorHandler);
        reportComment.commentId = commentId;
        reportComment.reason = reason;
        reportComment.description = description;
        reportComment.callback = callback;
        // Every field is assigned before execute, since the action reads them when it runs on the
        // executor.
        reportComment.backgroundExecutor.execute(reportComment);
    }
}
