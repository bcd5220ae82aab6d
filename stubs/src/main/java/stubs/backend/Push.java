package stubs.backend;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's push registration (push/register, push/unregister): it keeps which
 * push token (push_id) belongs to which user, as the server would to address its pushes.
 */
public final class Push {

    private static final Map<BackendServer, Push> BY_SERVER = new ConcurrentHashMap<>();

    /** Registered push token to the id of the user whose session registered it. */
    public final Map<String, Long> registered = new ConcurrentHashMap<>();

    private Push() {
    }

    public static Push of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        Push push = new Push();
        BY_SERVER.put(s, push);
        s.on("push/register", call -> {
            Long user = s.userOf(call);
            if (user == null) return stat(BackendServer.SESSION_INVALID);
            String token = call.param("push_id");
            if (token == null || token.isEmpty()) return stat(BackendServer.BAD_PARAMS);
            push.registered.put(token, user);
            return stat(BackendServer.OK);
        });
        // The token is dropped whoever asks: the app unregisters once its session has ended.
        s.on("push/unregister", call -> {
            String token = call.param("push_id");
            if (token == null || token.isEmpty()) return stat(BackendServer.BAD_PARAMS);
            push.registered.remove(token);
            return stat(BackendServer.OK);
        });
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
