package stubs.backend;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's item reports (item/report_item): a logged-in user reports an item
 * once, with a reason and an optional description; a second report of the same item by the same
 * user is answered 6001 (already reported).
 */
public final class Reports {

    /** The user already reported this item. */
    public static final int ALREADY_REPORTED = 6001;

    private static final Map<BackendServer, Reports> BY_SERVER = new ConcurrentHashMap<>();

    private final BackendServer server;
    /** Item id to (user id to "reason: description"). */
    public final Map<Long, Map<Long, String>> reports = new ConcurrentHashMap<>();

    private Reports(BackendServer server) {
        this.server = server;
    }

    public static Reports of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        Reports reports = new Reports(s);
        BY_SERVER.put(s, reports);
        s.on("item/report_item", reports::report);
    }

    private JSONObject report(BackendServer.Call call) throws Exception {
        Long user = server.userOf(call);
        if (user == null) {
            return status(server.tokenStatus(call));
        }
        long itemId = call.longParam("item_id", -1);
        String reason = call.param("reason");
        if (!server.items.containsKey(itemId) || reason == null || reason.isEmpty()) {
            return status(BackendServer.BAD_PARAMS);
        }
        String description = call.params.getOrDefault("description", "");
        Map<Long, String> byUser = reports.computeIfAbsent(itemId, k -> new ConcurrentHashMap<>());
        if (byUser.putIfAbsent(user, reason + ": " + description) != null) return status(ALREADY_REPORTED);
        return status(BackendServer.OK);
    }

    private static JSONObject status(int stat) throws Exception {
        return new JSONObject().put("stat", stat);
    }
}
