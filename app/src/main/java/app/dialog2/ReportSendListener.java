/*
 * Starts a SendReportTask for its dialog when the send button is tapped, building the request from
 * the dialog's reportId, the spinner's selected reason and the comments text.
 */
package app.dialog2;

import android.view.View;

import app.executor.ExecutorProvider;
import app.core.main.executor.TaskExecutors;

public class ReportSendListener implements View.OnClickListener {

    public final ReportDialog dialog;

    public ReportSendListener(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The task runs on the executor held by TaskExecutors.mainExecutor, cast to
        // ExecutorProvider; dialog.views must be non-null, which holds while the button is on
        // screen.
        dialog.new SendReportTask(v.getContext()).executeOnExecutor(((ExecutorProvider) TaskExecutors.mainExecutor).executor,
                dialog.new ReportRequest(
                        dialog.reportId,
                        dialog.views.reasonSpinner.getSelectedItem().toString(),
                        dialog.views.commentsInput.getText().toString()
                )
        );
    }
}
