/*
 * Shows the report dialog for images, supplying its reason list, title and already-reported error
 * text, and sends the chosen report to the server. sendReport gets the shared report controller,
 * creating it under a lock on AuthHolder.class if needed, and posts a report_item request through
 * that controller's client.
 */
package app.ui.report;

import android.content.Context;

import app.dialog2.ReportDialog;
import app.item.report.ItemReportController;
import app.item.report.ReportableItem;
import app.main.AuthenticatedClient;
import app.paging.util.AuthHolder;
import app.ui2.ConcreteScreen;
import net.rentarex.Request;

import com.zalvarex.memedroidpro.R;

public class ReportImageDialog extends ReportDialog {

	@Override
	public int getReasonsResId() {
		return R.array.report_reasons;
	}

	@Override
	public String getTitle() {
		return this.getString(R.string.image_report_title);
	}

	@Override
	public String getCustomErrorMessage(Context context) {
		return context.getString(R.string.image_report_error_already_reported);
	}

	@Override
	public ConcreteScreen sendReport(Context context, ReportDialog.ReportRequest reportRequest) {
		ReportableItem reportableItem;
		// lazily creates the shared report service
		synchronized (AuthHolder.class) {
			// Reading and creating inside one synchronized block lets concurrent reports share a
			// single controller.
			if (AuthHolder.instance == null) {
				AuthHolder.instance = new ItemReportController(context);
			}
			reportableItem = AuthHolder.instance;
		}
		long targetId = reportRequest.targetId;
		String reason = reportRequest.reason;
		String comments = reportRequest.comments;
		// This cast holds only while AuthHolder.instance is an ItemReportController, which is the
		// type this method creates.
		AuthenticatedClient client = ((ItemReportController) reportableItem).reportRequest;
		ConcreteScreen response = new ConcreteScreen();
		Request request = new Request("report_item", 1);
		request.addParam("item_id", targetId);
		request.addParam("reason", reason);
		// The user's free-text comments travel under the description key.
		request.addParam("description", comments);
		client.sendRequest(response, request);
		// The same response object passed to sendRequest is returned, and sendRequest's own return
		// value is not used.
		return response;
	}
}
