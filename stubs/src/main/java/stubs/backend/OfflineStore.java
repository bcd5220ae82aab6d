package stubs.backend;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the backend's offline-store batch: item/get_items_offline_store answers the newest
 * visible items (language mask, only_new against the device's seen items) published before
 * date_timestamp when it is given, at most quantity of them. Their image files are the items'
 * /media/ names, which BackendServer serves from its media map.
 */
public final class OfflineStore {

    /** Number of batches answered (valid requests), for the stand-in's callers to read. */
    public static final AtomicInteger batches = new AtomicInteger();

    private OfflineStore() {
    }

    public static void install(BackendServer s) {
        s.on("item/get_items_offline_store", call -> {
            int quantity = (int) call.longParam("quantity", -1);
            int language = (int) call.longParam("language", -1);
            String onlyNew = call.param("only_new");
            if (quantity <= 0 || language <= 0 || !("0".equals(onlyNew) || "1".equals(onlyNew))) {
                return new JSONObject().put("stat", BackendServer.BAD_PARAMS);
            }
            batches.incrementAndGet();
            long before = call.longParam("date_timestamp", 0);
            List<JSONObject> items = Items.newestFirst(Items.visible(s, call,
                    item -> before <= 0 || item.optLong("timestamp") < before));
            return new JSONObject().put("stat", BackendServer.OK).put("items", Items.page(items, 0, quantity));
        });
    }
}
