package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the backend's comments (the endpoints under "comments/"): comments kept in memory
 * per item (threads) and per thread (replies), with the votes and reports of each user. Answers
 * carry the fields the app's comment parsers read; "voted" and "is_editable" are computed for the
 * user whose access token the request carries.
 */
public final class Comments {

    /** The user already voted or reported this comment. */
    public static final int ALREADY_DONE = 8010;
    /** Replies sent inside each thread of get_comment_threads; the rest come from get_comment_replies. */
    public static final int INLINE_REPLIES = 3;
    public static final int MIN_LENGTH = 3, MAX_LENGTH = 300;

    private static final Map<BackendServer, Comments> BY_SERVER = new ConcurrentHashMap<>();

    /** One comment; parentId and rootId are -1 for a thread's first comment. */
    public static final class Entry {
        public final long id, itemId, parentId, rootId, timestamp;
        public final String username;
        public volatile String text;
        public volatile int votes, positiveVotes;
        public volatile boolean available = true;

        Entry(long id, long itemId, long parentId, long rootId, String username, String text, long timestamp) {
            this.id = id;
            this.itemId = itemId;
            this.parentId = parentId;
            this.rootId = rootId;
            this.username = username;
            this.text = text;
            this.timestamp = timestamp;
        }

        int score() {
            return positiveVotes * 2 - votes;
        }
    }

    private final BackendServer server;
    private final AtomicLong nextId = new AtomicLong(7000);
    private final Map<Long, Entry> byId = new ConcurrentHashMap<>();
    private final Map<Long, List<Long>> threadsByItem = new ConcurrentHashMap<>();
    private final Map<Long, List<Long>> repliesByThread = new ConcurrentHashMap<>();
    /** Comment id to (user name to vote: 1 up, 2 down). */
    private final Map<Long, Map<String, Integer>> votes = new ConcurrentHashMap<>();
    /** Comment id to (user name to "reason: description"). */
    public final Map<Long, Map<String, String>> reports = new ConcurrentHashMap<>();

    private Comments(BackendServer server) {
        this.server = server;
    }

    public static Comments of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        Comments comments = new Comments(s);
        BY_SERVER.put(s, comments);
        s.on("comments/get_comment_threads", comments::threads);
        s.on("comments/get_comment_replies", comments::replies);
        s.on("comments/send_comment", comments::send);
        s.on("comments/send_comment_reply", comments::sendReply);
        s.on("comments/edit_comment", comments::edit);
        s.on("comments/rate_comment", comments::rate);
        s.on("comments/report_comment", comments::report);
        s.on("comments/get_user_comments", comments::userComments);
    }

    /** Adds a thread to an item as its user would post it, timestamp in seconds. */
    public Entry post(long itemId, String username, String text, long timestamp) {
        Entry entry = new Entry(nextId.incrementAndGet(), itemId, -1, -1, username, text, timestamp);
        byId.put(entry.id, entry);
        threadsByItem.computeIfAbsent(itemId, k -> new CopyOnWriteArrayList<>()).add(entry.id);
        NewsFeed.commented(server, entry, null);
        JSONObject item = server.items.get(itemId);
        if (item != null) {
            synchronized (item) {
                try {
                    item.put("total_comments", item.optInt("total_comments") + 1);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return entry;
    }

    /** Adds a reply to a comment, in the thread of that comment. */
    public Entry reply(long parentId, String username, String text, long timestamp) {
        Entry parent = byId.get(parentId);
        long rootId = parent.rootId < 0 ? parent.id : parent.rootId;
        Entry entry = new Entry(nextId.incrementAndGet(), parent.itemId, parent.id, rootId, username, text, timestamp);
        byId.put(entry.id, entry);
        repliesByThread.computeIfAbsent(rootId, k -> new CopyOnWriteArrayList<>()).add(entry.id);
        NewsFeed.commented(server, entry, parent);
        return entry;
    }

    public Entry get(long id) {
        return byId.get(id);
    }

    /** Every comment on the item (threads and replies), in the order they were written. */
    public List<Entry> ofItem(long itemId) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : byId.values()) if (e.itemId == itemId) out.add(e);
        out.sort(Comparator.comparingLong((Entry e) -> e.id));
        return out;
    }

    /** The vote the user gave the comment: 1 up, 2 down, 0 none. */
    public int voteOf(long commentId, String username) {
        return votes.getOrDefault(commentId, Map.of()).getOrDefault(username, 0);
    }

    private String userName(BackendServer.Call call) {
        Long id = server.userOf(call);
        Accounts accounts = Accounts.of(server);
        Accounts.User user = id == null || accounts == null ? null : accounts.user(id);
        return user == null ? null : user.username;
    }

    private JSONObject noSession(BackendServer.Call call) throws Exception {
        return status(server.tokenStatus(call));
    }

    private static JSONObject status(int stat) throws Exception {
        return new JSONObject().put("stat", stat);
    }

    private JSONObject json(Entry e, String viewer, boolean withReplies) throws Exception {
        JSONObject item = server.items.get(e.itemId);
        List<Long> replyIds = e.rootId < 0 ? repliesByThread.getOrDefault(e.id, List.of()) : List.of();
        JSONObject json = new JSONObject().put("id", e.id).put("item_id", e.itemId).put("username", e.username)
                .put("user_avatar", server.baseUrl() + "/media/avatar-" + e.username.toLowerCase() + ".png")
                .put("comment", e.text).put("voted", viewer == null ? 0 : voteOf(e.id, viewer))
                .put("votes", e.votes).put("pvotes", e.positiveVotes).put("timestamp", e.timestamp)
                .put("reply_count", replyIds.size()).put("is_available", e.available)
                .put("is_editable", e.available && e.username.equals(viewer))
                .put("parent_id", e.parentId).put("root_parent_id", e.rootId)
                .put("by_item_uploader", item != null && e.username.equals(item.optString("uploader")));
        if (withReplies) {
            JSONArray replies = new JSONArray();
            for (int i = 0; i < replyIds.size() && i < INLINE_REPLIES; i++) replies.put(json(byId.get(replyIds.get(i)), viewer, false));
            json.put("replies", replies);
        }
        return json;
    }

    /** Threads of an item, best rated first ("rating") or oldest first ("time"), one page. */
    private JSONObject threads(BackendServer.Call call) throws Exception {
        long itemId = call.longParam("item_id", -1);
        int start = (int) call.longParam("start", -1), quantity = (int) call.longParam("quantity", -1);
        String order = call.param("order");
        if (!server.items.containsKey(itemId) || start < 0 || quantity <= 0
                || !("rating".equals(order) || "time".equals(order))) return status(BackendServer.BAD_PARAMS);
        List<Entry> threads = new ArrayList<>();
        for (long id : threadsByItem.getOrDefault(itemId, List.of())) threads.add(byId.get(id));
        Comparator<Entry> byTime = Comparator.comparingLong((Entry e) -> e.timestamp).thenComparingLong(e -> e.id);
        threads.sort("time".equals(order) ? byTime : Comparator.comparingInt(Entry::score).reversed().thenComparing(byTime.reversed()));
        String viewer = userName(call);
        JSONArray out = new JSONArray();
        for (int i = start; i < threads.size() && i < start + quantity; i++) out.put(json(threads.get(i), viewer, true));
        return status(BackendServer.OK).put("comments", out);
    }

    /** Replies of a thread, oldest first, from start. */
    private JSONObject replies(BackendServer.Call call) throws Exception {
        Entry root = byId.get(call.longParam("comment_id", -1));
        int start = (int) call.longParam("start", -1), quantity = (int) call.longParam("quantity", -1);
        if (root == null || root.rootId >= 0 || start < 0 || quantity <= 0) return status(BackendServer.BAD_PARAMS);
        List<Long> ids = repliesByThread.getOrDefault(root.id, List.of());
        String viewer = userName(call);
        JSONArray out = new JSONArray();
        for (int i = start; i < ids.size() && i < start + quantity; i++) out.put(json(byId.get(ids.get(i)), viewer, false));
        return status(BackendServer.OK).put("comments", out);
    }

    private static boolean validText(String text) {
        return text != null && text.trim().length() >= MIN_LENGTH && text.length() <= MAX_LENGTH;
    }

    private JSONObject send(BackendServer.Call call) throws Exception {
        String viewer = userName(call);
        if (viewer == null) return noSession(call);
        long itemId = call.longParam("item_id", -1);
        if (!server.items.containsKey(itemId) || !validText(call.param("comment"))) return status(BackendServer.BAD_PARAMS);
        Entry entry = post(itemId, viewer, call.param("comment"), System.currentTimeMillis() / 1000);
        return status(BackendServer.OK).put("comment", json(entry, viewer, true));
    }

    private JSONObject sendReply(BackendServer.Call call) throws Exception {
        String viewer = userName(call);
        if (viewer == null) return noSession(call);
        Entry parent = byId.get(call.longParam("parent_comment_id", -1));
        if (parent == null || !parent.available || !validText(call.param("comment"))) return status(BackendServer.BAD_PARAMS);
        Entry entry = reply(parent.id, viewer, call.param("comment"), System.currentTimeMillis() / 1000);
        return status(BackendServer.OK).put("comment", json(entry, viewer, false));
    }

    private JSONObject edit(BackendServer.Call call) throws Exception {
        String viewer = userName(call);
        if (viewer == null) return noSession(call);
        Entry entry = byId.get(call.longParam("comment_id", -1));
        if (entry == null || !entry.username.equals(viewer) || !validText(call.param("comment"))) return status(BackendServer.BAD_PARAMS);
        entry.text = call.param("comment");
        return status(BackendServer.OK).put("comment", json(entry, viewer, entry.rootId < 0));
    }

    private JSONObject rate(BackendServer.Call call) throws Exception {
        String viewer = userName(call);
        if (viewer == null) return noSession(call);
        Entry entry = byId.get(call.longParam("comment_id", -1));
        String vote = call.param("vote");
        if (entry == null || entry.username.equals(viewer) || !("1".equals(vote) || "0".equals(vote))) return status(BackendServer.BAD_PARAMS);
        return status(vote(entry.id, viewer, "1".equals(vote)) ? BackendServer.OK : ALREADY_DONE);
    }

    /** Counts the user's vote on the comment, as rate_comment does; false when already voted. */
    public boolean vote(long commentId, String username, boolean up) {
        Entry entry = byId.get(commentId);
        if (votes.computeIfAbsent(commentId, k -> new ConcurrentHashMap<>()).putIfAbsent(username, up ? 1 : 2) != null) return false;
        synchronized (entry) {
            entry.votes++;
            if (up) entry.positiveVotes++;
        }
        return true;
    }

    private JSONObject report(BackendServer.Call call) throws Exception {
        String viewer = userName(call);
        if (viewer == null) return noSession(call);
        Entry entry = byId.get(call.longParam("comment_id", -1));
        String reason = call.param("reason");
        if (entry == null || reason == null || reason.isEmpty()) return status(BackendServer.BAD_PARAMS);
        String description = call.params.getOrDefault("description", "");
        Map<String, String> byUser = reports.computeIfAbsent(entry.id, k -> new ConcurrentHashMap<>());
        if (byUser.putIfAbsent(viewer, reason + ": " + description) != null) return status(ALREADY_DONE);
        return status(BackendServer.OK);
    }

    /** The user's own comments, newest first, with the items they were written on. */
    private JSONObject userComments(BackendServer.Call call) throws Exception {
        String viewer = userName(call);
        if (viewer == null) return noSession(call);
        List<Entry> own = new ArrayList<>();
        for (Entry e : byId.values()) if (e.username.equals(viewer)) own.add(e);
        own.sort(Comparator.comparingLong((Entry e) -> e.timestamp).thenComparingLong(e -> e.id).reversed());
        JSONArray comments = new JSONArray(), items = new JSONArray();
        Set<Long> itemIds = ConcurrentHashMap.newKeySet();
        for (Entry e : own) {
            comments.put(new JSONObject().put("id", e.id).put("timestamp", e.timestamp).put("votes", e.votes)
                    .put("pvotes", e.positiveVotes).put("comment", e.text).put("item_id", e.itemId)
                    .put("is_available", e.available));
            JSONObject item = server.items.get(e.itemId);
            if (item != null && itemIds.add(e.itemId)) {
                items.put(new JSONObject().put("id", e.itemId).put("title", item.optString("title"))
                        .put("thumbnail", item.opt("thumbnail")).put("url", item.optString("url")));
            }
        }
        return status(BackendServer.OK).put("comments", comments).put("items", items);
    }
}
