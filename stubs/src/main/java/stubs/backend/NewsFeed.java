package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the backend's news feed (feed/get_entries, feed/get_count_of_new_entries). A user's
 * entries are computed from what happened in the stand-in: their own published items (and the one
 * of them that tops the day), items of the users they follow, comments on their items, replies to
 * their comments and new followers (the follow times are recorded by Social through
 * {@link #followed}), plus messages pinned for them. Comments and follows also record the
 * "new_feed_content" push the server would send the user they concern, in {@link #pushes}.
 */
public final class NewsFeed {

    private static final Map<BackendServer, NewsFeed> BY_SERVER = new ConcurrentHashMap<>();
    private static final long DAY = 24 * 3600L;

    private final BackendServer server;
    /** "follower>followed" (lower case) to the time of the follow, in seconds. */
    private final Map<String, Long> followTimes = new ConcurrentHashMap<>();
    /** custom_message entries pinned in a user's feed, by user name (lower case). */
    private final Map<String, List<JSONObject>> pinned = new ConcurrentHashMap<>();
    /** The pushes the server sent: collapse_key "new_feed_content" and the recipient's user name. */
    public final List<Map<String, String>> pushes = new CopyOnWriteArrayList<>();

    private NewsFeed(BackendServer server) {
        this.server = server;
    }

    public static NewsFeed of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        NewsFeed feed = new NewsFeed(s);
        BY_SERVER.put(s, feed);
        s.on("feed/get_entries", feed::entries);
        s.on("feed/get_count_of_new_entries", feed::count);
    }

    /** The hook Social calls when follower starts following followed. */
    static void followed(BackendServer s, String follower, String followed) {
        NewsFeed feed = of(s);
        if (feed == null) return;
        feed.followTimes.putIfAbsent(lower(follower) + ">" + lower(followed), System.currentTimeMillis() / 1000);
        feed.changed(followed);
    }

    /** The hook Comments calls when a comment is written: its item's uploader (and the replied-to) hear of it. */
    static void commented(BackendServer s, Comments.Entry comment, Comments.Entry parent) {
        NewsFeed feed = of(s);
        if (feed == null) return;
        JSONObject item = s.items.get(comment.itemId);
        if (parent != null && !parent.username.equals(comment.username)) feed.changed(parent.username);
        else if (parent == null && item != null && !item.optString("uploader").equals(comment.username)) feed.changed(item.optString("uploader"));
    }

    /** Pins a message in the user's feed; action is one of none, go, install, open, more. */
    public JSONObject pin(String username, String message, String linkUrl, String action) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONObject entry = new JSONObject().put("type", "custom_message").put("creation_timestamp", now)
                .put("update_timestamp", now).put("message", new JSONObject().put("default", message))
                .put("link_url", linkUrl).put("action", action);
        pinned.computeIfAbsent(lower(username), k -> new CopyOnWriteArrayList<>()).add(entry);
        return entry;
    }

    private void changed(String username) {
        Map<String, String> push = new ConcurrentHashMap<>();
        push.put("collapse_key", "new_feed_content");
        push.put("recipient", username);
        pushes.add(push);
    }

    private String me(BackendServer.Call call) {
        Long id = server.userOf(call);
        Accounts accounts = Accounts.of(server);
        Accounts.User user = id == null || accounts == null ? null : accounts.user(id);
        return user == null ? null : user.username;
    }

    /** The user's date and time as sent, or null when it is missing or not yyyy-MM-dd HH:mm:ss. */
    private static Long userTime(BackendServer.Call call) {
        String date = call.param("user_current_date");
        if (date == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        try {
            return format.parse(date).getTime() / 1000;
        } catch (Exception e) {
            return null;
        }
    }

    /** Every entry of the user, newest first, with update_timestamp after since (seconds). */
    private List<JSONObject> entriesOf(String me, long since) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        Social social = Social.of(server);
        Comments comments = Comments.of(server);
        for (JSONObject item : server.items.values()) {
            if (item.optInt("status", 1) != 1) continue;
            String uploader = item.optString("uploader");
            if (uploader.equalsIgnoreCase(me)) {
                out.add(itemEntry("item_published", item, item.optLong("timestamp")));
                if (topOfDay() == item) out.add(itemEntry("item_reached_top", item, item.optLong("timestamp")).put("top_type", "day"));
                for (Comments.Entry c : comments.ofItem(item.optLong("id"))) {
                    if (c.parentId < 0 && !c.username.equalsIgnoreCase(me)) {
                        out.add(itemEntry("comment_on_item", item, c.timestamp)
                                .put("commenter_username", c.username).put("comment_ID", c.id));
                    }
                }
            } else if (social != null && social.follows(me, uploader)) {
                out.add(itemEntry("subscription_item_published", item, item.optLong("timestamp")).put("username", uploader));
            }
            for (Comments.Entry c : comments.ofItem(item.optLong("id"))) {
                Comments.Entry parent = c.parentId < 0 ? null : comments.get(c.parentId);
                if (parent != null && parent.username.equalsIgnoreCase(me) && !c.username.equalsIgnoreCase(me)) {
                    out.add(itemEntry("comment_reply", item, c.timestamp).put("commenter_username", c.username)
                            .put("parent_ID", parent.id).put("parent_text", parent.text).put("reply_ID", c.id)
                            .put("reply_text", c.text));
                }
            }
        }
        for (Map.Entry<String, Long> f : followTimes.entrySet()) {
            String[] names = f.getKey().split(">");
            if (names[1].equals(lower(me)) && social != null && social.follows(names[0], me)) {
                Accounts.User follower = Accounts.of(server).userNamed(names[0]);
                out.add(new JSONObject().put("type", "new_follower").put("creation_timestamp", f.getValue())
                        .put("update_timestamp", f.getValue()).put("count", 1)
                        .put("username", follower != null ? follower.username : names[0]));
            }
        }
        out.removeIf(e -> e.optLong("update_timestamp") <= since);
        out.sort(Comparator.comparingLong((JSONObject e) -> e.optLong("update_timestamp")).reversed());
        return out;
    }

    /** The most voted published item of the last day, as the gallery's day top ranks them. */
    private JSONObject topOfDay() {
        long since = System.currentTimeMillis() / 1000 - DAY;
        JSONObject top = null;
        for (JSONObject item : server.items.values()) {
            if (item.optInt("status", 1) != 1 || item.optLong("timestamp") < since) continue;
            if (top == null || item.optInt("votes") > top.optInt("votes")
                    || item.optInt("votes") == top.optInt("votes") && item.optLong("id") > top.optLong("id")) top = item;
        }
        return top;
    }

    private JSONObject itemEntry(String type, JSONObject item, long timestamp) throws Exception {
        return new JSONObject().put("type", type).put("creation_timestamp", timestamp).put("update_timestamp", timestamp)
                .put("count", 1).put("thumbnail", item.optString("thumbnail")).put("item_ID", item.optLong("id"))
                .put("item_title", item.optString("title"));
    }

    /** The user's entries by day (days_ago on the user's own calendar) and the pinned messages. */
    private JSONObject entries(BackendServer.Call call) throws Exception {
        String me = me(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        Long userNow = userTime(call);
        if (userNow == null) return stat(BackendServer.BAD_PARAMS);
        long now = System.currentTimeMillis() / 1000;
        // The user's clock runs this far from the server's (their time zone), to the quarter hour.
        long offset = Math.round((userNow - now) / 900.0) * 900;
        long userDay = Math.floorDiv(userNow, DAY);
        Map<Long, JSONArray> byDay = new java.util.TreeMap<>();
        for (JSONObject e : entriesOf(me, call.longParam("min_timestamp", 0))) {
            long daysAgo = Math.max(0, userDay - Math.floorDiv(e.optLong("update_timestamp") + offset, DAY));
            byDay.computeIfAbsent(daysAgo, k -> new JSONArray()).put(e);
        }
        JSONArray days = new JSONArray();
        for (Map.Entry<Long, JSONArray> d : byDay.entrySet()) {
            days.put(new JSONObject().put("days_ago", d.getKey()).put("entries", d.getValue()));
        }
        return stat(BackendServer.OK).put("server_timestamp", now).put("pinned_entries", new JSONArray(pinned.getOrDefault(lower(me), List.of())))
                .put("entries_by_day", days);
    }

    /** How many entries are newer than timestamp (seconds, at least 1), in all and by category. */
    private JSONObject count(BackendServer.Call call) throws Exception {
        String me = me(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        long since = call.longParam("timestamp", 0);
        if (since < 1 || userTime(call) == null) return stat(BackendServer.BAD_PARAMS);
        Map<String, Integer> byType = new java.util.LinkedHashMap<>();
        for (String t : new String[]{"user_content", "subscription_content", "social", "comment", "other"}) byType.put(t, 0);
        List<JSONObject> fresh = entriesOf(me, since);
        for (JSONObject p : pinned.getOrDefault(lower(me), List.of())) if (p.optLong("update_timestamp") > since) fresh.add(p);
        for (JSONObject e : fresh) byType.merge(category(e.optString("type")), 1, Integer::sum);
        return stat(BackendServer.OK).put("entry_count", fresh.size()).put("count_by_type", new JSONObject(byType));
    }

    private static String category(String type) {
        switch (type) {
            case "item_published":
            case "item_reached_top":
                return "user_content";
            case "subscription_item_published":
                return "subscription_content";
            case "new_follower":
                return "social";
            case "comment_on_item":
            case "comment_reply":
                return "comment";
            default:
                return "other";
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
