package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the backend's favourites: keeps each user's favourite ids (with the time each was
 * added) under a version number and answers favorite/sync_favorites. A call applies the sent
 * to_add/to_delete (a change bumps the version), reports client_up_to_date when the version the
 * client sent was the user's current one, and returns the page offset/quantity of the list, newest
 * first, with timestamps in milliseconds.
 */
public final class Favorites {

    /** One user's favourites: id to the time it was added (ms), and the version of that list. */
    public static final class State {
        public int version = 1;
        public final Map<Long, Long> ids = new LinkedHashMap<>();
    }

    /** Favourites per user id. */
    public static final Map<Long, State> byUser = new ConcurrentHashMap<>();

    private Favorites() {
    }

    public static void install(BackendServer s) {
        byUser.clear();
        s.on("favorite/sync_favorites", call -> {
            Long user = s.userOf(call);
            if (user == null) return new JSONObject().put("stat", BackendServer.SESSION_INVALID);
            JSONArray add, delete;
            int version, offset, quantity;
            try {
                version = Integer.parseInt(call.param("version"));
                offset = Integer.parseInt(call.param("offset"));
                quantity = Integer.parseInt(call.param("quantity"));
                add = new JSONArray(call.param("to_add"));
                delete = new JSONArray(call.param("to_delete"));
            } catch (Exception e) {
                return new JSONObject().put("stat", BackendServer.BAD_PARAMS);
            }
            if (offset < 0 || quantity <= 0) return new JSONObject().put("stat", BackendServer.BAD_PARAMS);
            State state = byUser.computeIfAbsent(user, k -> new State());
            synchronized (state) {
                boolean upToDate = version == state.version;
                boolean changed = false;
                long now = System.currentTimeMillis();
                for (int i = 0; i < add.length(); i++) {
                    if (!state.ids.containsKey(add.getLong(i))) {
                        state.ids.put(add.getLong(i), now);
                        changed = true;
                    }
                }
                for (int i = 0; i < delete.length(); i++) {
                    if (state.ids.remove(delete.getLong(i)) != null) changed = true;
                }
                if (changed) state.version++;
                List<Map.Entry<Long, Long>> newest = new ArrayList<>(state.ids.entrySet());
                java.util.Collections.reverse(newest);
                JSONArray items = new JSONArray();
                for (int i = offset; i < Math.min(newest.size(), offset + quantity); i++) {
                    items.put(new JSONObject().put("id", newest.get(i).getKey()).put("timestamp", newest.get(i).getValue()));
                }
                return new JSONObject().put("stat", BackendServer.OK).put("version", state.version)
                        .put("client_up_to_date", upToDate).put("items", items);
            }
        });
    }
}
