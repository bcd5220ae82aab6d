/*
 * Authenticated client whose constructor registers two tasks: get_app_status through the
 * web-services cache, set up with the access_token and language arguments and a 900000 ms value,
 * and a plain form POST for ping.
 */
package app.main;

import app.webcache.WebServicesCache;
import app.auth.session.AuthApi;
import net.rentarex.CachedPostTask;
import net.rentarex.FormPostTask;
import net.rentarex.Task;

import java.util.ArrayList;

public class AppStatusClient extends AuthenticatedClient {
    public AppStatusClient(String serviceUrl, AuthApi session) {
        super(serviceUrl, session);

        ArrayList<String> args = new ArrayList<>();
        args.add("access_token");
        args.add("language");
        CachedPostTask.CacheConfig config;
        config = new CachedPostTask.CacheConfig(WebServicesCache.getInstance(getAppContext()),
                args, 900_000L);
        // Task names join the inherited name field with the method string that requests use, such
        // as "get_app_status" in fetchAppStatus and "ping" in PingTask.
        Task task1 = new CachedPostTask(getAppContext(), "get_app_status",
                name + "get_app_status",
                false, config);
        registerTask(task1);
        Task task2 = new FormPostTask(getAppContext(), "ping",
                name + "ping", 1, false);
        registerTask(task2);
    }
}
