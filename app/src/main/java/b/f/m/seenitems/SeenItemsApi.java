/*
 * Client for the seen-items endpoint. The constructor registers one form-post task named
 * register_seen_items with a single items parameter, the same name and key that
 * SeenItemsRepository.registerSeenItems sends.
 */
package b.f.m.seenitems;

import app.main.AuthenticatedClient;
import app.auth.session.AuthApi;
import net.rentarex.FormPostTask;
import net.rentarex.Param;

public class SeenItemsApi extends AuthenticatedClient {

    public SeenItemsApi(String url, AuthApi session) {
        super(url, session);
        {
            FormPostTask task = new FormPostTask(getAppContext(), "register_seen_items", name + "register_seen_items", 1, false);
            Param param = new Param("items");
            task.params.put("items", param);
            registerTask(task);
        }
    }
}
