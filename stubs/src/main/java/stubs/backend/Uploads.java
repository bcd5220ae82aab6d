package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the backend's upload endpoint, item/upload_item: a multipart POST with "title",
 * "tags" (comma-joined), "language", "category", optional "template_id" and "image_text_N", and
 * the medium in the file part "item". It checks what was sent as the server would, answering the
 * codes the app handles (9009 empty title, 9010 bad tags, 9011 unknown format, 9015 image too
 * large, 9018 video too heavy, 90014 video too small, 8007 daily limit), then stores the medium in
 * BackendServer.media and the item, in moderation (status 2), in BackendServer.items for the
 * uploader. Tag suggestions (tag/search_tags) are answered by Social.
 */
public final class Uploads {

    /** Codes of the upload endpoint that the app handles. */
    public static final int DAILY_LIMIT = 8007, EMPTY_TITLE = 9009, BAD_TAGS = 9010, BAD_FORMAT = 9011,
            IMAGE_TOO_LARGE = 9015, VIDEO_TOO_HEAVY = 9018, VIDEO_TOO_SMALL = 90014;
    /** Item status of an upload waiting for moderation (app.feed.data.ItemMapper: 2). */
    public static final int IN_MODERATION = 2;

    private static final Set<String> LANGUAGES = Set.of("en", "es", "pt", "it", "fr", "pl", "ru", "nl", "de");
    private static final long DAY_SECONDS = 24 * 3600L;
    private static final AtomicLong NEXT_ID = new AtomicLong(500000);

    /** Times (seconds) of the uploads each user sent, per server. */
    private static final Map<BackendServer, Map<Long, List<Long>>> SENT = new ConcurrentHashMap<>();

    /** Uploads one user may send in 24 hours. */
    public static volatile int dailyLimit = 20;

    private Uploads() {
    }

    public static void install(BackendServer s) {
        s.on("item/upload_item", call -> upload(s, call));
    }

    private static JSONObject upload(BackendServer s, BackendServer.Call call) throws Exception {
        Long userId = s.userOf(call);
        if (userId == null) {
            return stat(s.tokenStatus(call));
        }
        String language = call.param("language");
        byte[] medium = call.files.get("item");
        if (language == null || !LANGUAGES.contains(language) || medium == null) return stat(BackendServer.BAD_PARAMS);

        String title = call.params.getOrDefault("title", "").trim();
        if (title.isEmpty()) return stat(EMPTY_TITLE);
        List<String> tags = tags(call.params.getOrDefault("tags", ""));
        if (tags == null) return stat(BAD_TAGS);

        int type = type(medium);
        if (type == 0) return stat(BAD_FORMAT);
        if (type == 3 && medium.length < 100 * 1024) return stat(VIDEO_TOO_SMALL);
        if (type == 3 && medium.length > 25 * 1024 * 1024) return stat(VIDEO_TOO_HEAVY);
        if (type != 3 && medium.length > (type == 2 ? 25 : 4) * 1024 * 1024) return stat(IMAGE_TOO_LARGE);

        Accounts.User user = Accounts.of(s).user(userId);
        String uploader = user != null ? user.username : String.valueOf(userId);
        long now = System.currentTimeMillis() / 1000;
        List<Long> sent = SENT.computeIfAbsent(s, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
        sent.removeIf(time -> now - time >= DAY_SECONDS);
        if (sent.size() >= dailyLimit) return stat(DAILY_LIMIT);
        sent.add(now);

        long id = NEXT_ID.incrementAndGet();
        String name = "upload-" + id + (type == 3 ? ".mp4" : type == 2 ? ".gif" : ".img");
        s.media.put(name, medium);
        JSONObject item = new JSONObject().put("id", id).put("type", type).put("title", title)
                .put("uploader", uploader).put("tags", new JSONArray(tags)).put("votes", 0).put("pvotes", 0)
                .put("timestamp", now).put("language", language).put("status", IN_MODERATION)
                .put("total_comments", 0)
                .put("url", s.baseUrl() + "/media/" + name)
                .put("thumbnail", s.baseUrl() + "/media/" + name + "-thumb.png");
        if (type != 1) item.put("preview", s.baseUrl() + "/media/" + name + "-preview.png");
        if (call.param("template_id") != null) item.put("template_id", call.param("template_id"));
        s.items.put(id, item);
        return stat(BackendServer.OK);
    }

    /** The tags sent, or null when one is outside 3..50 characters or all exceed 150 (or 255 joined). */
    private static List<String> tags(String joined) {
        List<String> tags = new ArrayList<>();
        if (joined.length() > 255) return null;
        int total = 0;
        for (String tag : joined.split(",")) {
            tag = tag.trim();
            if (tag.isEmpty()) continue;
            if (tag.length() < 3 || tag.length() > 50) return null;
            total += tag.length();
            tags.add(tag);
        }
        return total > 150 ? null : tags;
    }

    /** 1 still image (PNG, JPEG), 2 animated image (GIF), 3 video (MP4/QuickTime, WebM), 0 unknown. */
    private static int type(byte[] b) {
        if (starts(b, 0, 0x89, 'P', 'N', 'G') || starts(b, 0, 0xFF, 0xD8, 0xFF)) return 1;
        if (starts(b, 0, 'G', 'I', 'F', '8')) return 2;
        if (starts(b, 4, 'f', 't', 'y', 'p') || starts(b, 0, 0x1A, 0x45, 0xDF, 0xA3)) return 3;
        return 0;
    }

    private static boolean starts(byte[] data, int at, int... prefix) {
        if (data.length < at + prefix.length) return false;
        for (int i = 0; i < prefix.length; i++) {
            if ((data[at + i] & 0xFF) != prefix[i]) return false;
        }
        return true;
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
