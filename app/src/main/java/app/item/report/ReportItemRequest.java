/*
 * Sets up an authenticated client with one form-POST task carrying an item id, a reason and a
 * description. The task is registered during construction, so it exists as soon as the object
 * does.
 */
package app.item.report;

import app.main.AuthenticatedClient;
import app.auth.session.AuthApi;

import net.rentarex.FormPostTask;
import net.rentarex.Param;
import net.rentarex.RequestTask;

public class ReportItemRequest extends AuthenticatedClient {

        public ReportItemRequest(String rootUrl, AuthApi authApi) {
                super(rootUrl, authApi);

                // The second name argument appends report_item to this.name, so each client's task
                // label carries that client's own name.
                final RequestTask task = new FormPostTask(getAppContext(), "report_item", this.name + "report_item", 1, false);
                final Param itemIdParam = new Param("item_id");
                task.params.put("item_id", itemIdParam);
                final Param reasonParam = new Param("reason");
                task.params.put("reason", reasonParam);
                final Param descriptionParam = new Param("description");
                task.params.put("description", descriptionParam);
                registerTask(task);
        }
}
