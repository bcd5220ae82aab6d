package stubs.backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's upload lists, computed from the shared item store (the uploads of
 * item/upload_item included):
 * - item/get_my_uploaded_items (logged in): the counts of the user's uploads ("stats": approved =
 *   published, status 1; in_moderation = status 2; rejected = status 0, as Moderation rejects),
 *   and, for each section whose offset was sent, a page of it: "items_in_moderation"
 *   (items_in_moderation_offset/_quantity) and "published_items" (published_items_offset/_quantity),
 *   newest first.
 * - item/get_user_uploaded_items: the published uploads of "username", newest first, "quantity"
 *   of them from index "start".
 */
public final class UploadLists {

    private UploadLists() {
    }

    public static void install(BackendServer s) {
        s.on("item/get_my_uploaded_items", call -> myUploads(s, call));
        s.on("item/get_user_uploaded_items", call -> userUploads(s, call));
    }

    private static JSONObject myUploads(BackendServer s, BackendServer.Call call) throws Exception {
        Long userId = s.userOf(call);
        if (userId == null) {
            return stat(s.tokenStatus(call));
        }
        String username = Accounts.of(s).user(userId).username;
        List<JSONObject> moderating = uploadsOf(s, username, 2), published = uploadsOf(s, username, 1);
        JSONObject answer = stat(BackendServer.OK).put("stats", new JSONObject()
                .put("approved", published.size()).put("in_moderation", moderating.size())
                .put("rejected", uploadsOf(s, username, 0).size()));
        if (!section(call, "items_in_moderation", moderating, answer)
                || !section(call, "published_items", published, answer)) {
            return stat(BackendServer.BAD_PARAMS);
        }
        return answer;
    }

    /** Puts the page of one section when its offset was sent; false when offset or quantity is wrong. */
    private static boolean section(BackendServer.Call call, String name, List<JSONObject> items, JSONObject answer)
            throws Exception {
        if (call.param(name + "_offset") == null) return true;
        long offset = call.longParam(name + "_offset", -1), quantity = call.longParam(name + "_quantity", -1);
        if (offset < 0 || quantity <= 0) return false;
        answer.put(name, Items.page(items, (int) offset, (int) quantity));
        return true;
    }

    private static JSONObject userUploads(BackendServer s, BackendServer.Call call) throws Exception {
        String username = call.param("username");
        long quantity = call.longParam("quantity", -1), start = call.longParam("start", -1);
        if (username == null || quantity <= 0 || start < 0) return stat(BackendServer.BAD_PARAMS);
        if (Accounts.of(s).userNamed(username) == null && uploadsOf(s, username, 1).isEmpty()) {
            return stat(Moderation.USER_NOT_FOUND);
        }
        return stat(BackendServer.OK).put("items", Items.page(uploadsOf(s, username, 1), (int) start, (int) quantity));
    }

    /** The user's uploads with the given status, newest first. */
    private static List<JSONObject> uploadsOf(BackendServer s, String username, int status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject item : s.items.values()) {
            if (item.optInt("status", 1) == status && username.equalsIgnoreCase(item.optString("uploader"))) out.add(item);
        }
        return Items.newestFirst(out);
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
