package app.item.report;

import app.main.AuthenticatedClient;
import app.auth.session.AuthApi;

import shared.util.ListUtils;

import net.rentarex.FormPostTask;
import net.rentarex.Param;
import net.rentarex.RequestTask;

public class ReportItemRequest extends AuthenticatedClient {

        public ReportItemRequest(String rootUrl, AuthApi authApi) {
                super(rootUrl, authApi);

                // Builds one form POST named report_item, registered at baseUrl plus report_item.
                // It carries three params: item_id, reason and description; description is put
                // directly into task.params.
                final RequestTask task = new FormPostTask(getAppContext(), "report_item", ListUtils.appendPath(new StringBuilder(), baseUrl, "report_item"), 1, false);
                final Param itemIdParam = new Param("item_id");
                final Param reasonParam = ListUtils.putParam(task.params, "item_id", itemIdParam, "reason");
                final Param descriptionParam = ListUtils.putParam(task.params, "reason", reasonParam, "description");
                task.params.put("description", descriptionParam);
                registerRequest(task);
        }
}
