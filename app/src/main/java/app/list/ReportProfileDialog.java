/*
 * Report dialog for a user profile. sendReport reads the reported username from the dialog
 * arguments and takes the reason and comments from the form. It builds a "report_user_profile"
 * request with those three parameters and sends it through the profile manager's authenticated
 * client. The other overrides supply the title, the reason list and the message shown when the
 * profile was already reported.
 */
package app.list;

import android.content.Context;

import com.zalvarex.memedroidpro.R;

import app.dialog2.ReportDialog;
import app.main.AuthenticatedClient;
import app.ui2.ConcreteScreen;
import app.util.IntentRouter;
import net.rentarex.Request;

public class ReportProfileDialog extends ReportDialog {
    @Override
    public String getCustomErrorMessage(Context context) {
        return context.getString(R.string.error_report_profile_already_reported);
    }

    @Override
    public ConcreteScreen sendReport(Context context, ReportRequest request) {
        UserProfileObserver api = IntentRouter.getManager(context);
        // This argument key must match the one UserProfileFragment.reportUser stores, or the
        // username is null.
        String username = getArguments().getString("OkUj7h&hg:dg_dA2v");
        String reason = request.reason;
        String comments = request.comments;
        // The cast requires the manager returned by IntentRouter to be a UserProfileManager.
        AuthenticatedClient client = ((UserProfileManager) api).api;
        ConcreteScreen response = new ConcreteScreen();
        Request reportRequest = new Request("report_user_profile", 1);
        reportRequest.addParam("username", username);
        reportRequest.addParam("reason", reason);
        reportRequest.addParam("user_comments", comments);
        // The empty ConcreteScreen is passed in and returned as the result holder for the server
        // reply.
        return client.sendRequest(response, reportRequest);
    }

    @Override
    public String getTitle() {
        return getString(R.string.report_profile);
    }

    @Override
    public int getReasonsResId() {
        return R.array.report_profile_reasons;
    }
}
