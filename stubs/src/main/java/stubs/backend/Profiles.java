package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the backend's user profiles (user_profile/*): the profile of a user as the app
 * reads it, computed from the accounts, the shared items (score, uploads), the follows and stats
 * kept by {@link Social}, the moderation threshold of {@link Moderation}, and what each user set
 * here: a status and an avatar (kept in BackendServer.media, served at /media/). Reports of
 * profiles are kept in {@link #reports}.
 */
public final class Profiles {

    /** Status for a user name that names no account (the app's "user not found"). */
    public static final int USER_UNKNOWN = 4001;
    /** Status for a second report of the same profile by the same user (the app's "already reported"). */
    public static final int ALREADY_REPORTED = 6001;
    /** Status for an avatar file that is not an image. */
    public static final int BAD_FORMAT = 9011;
    /** avatar_control values: the app's 1-based actions (1 remove, 2 replace) sent 0-based. */
    public static final int REMOVE = 0, REPLACE = 1;

    private static final Map<BackendServer, Profiles> BY_SERVER = new ConcurrentHashMap<>();

    private final BackendServer server;
    /** Per user (lower-cased name): the status, the media name of the avatar, the country code. */
    private final Map<String, String> statuses = new ConcurrentHashMap<>();
    private final Map<String, String> avatars = new ConcurrentHashMap<>();
    public final Map<String, String> countries = new ConcurrentHashMap<>();
    /** Reports as "reporter -> reported: reason / comments", in the order they came. */
    public final List<String> reports = new CopyOnWriteArrayList<>();
    private final AtomicInteger avatarVersion = new AtomicInteger();

    private Profiles(BackendServer server) {
        this.server = server;
    }

    public static Profiles of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        Profiles profiles = new Profiles(s);
        BY_SERVER.put(s, profiles);
        s.on("user_profile/get_user_profile", profiles::profile);
        s.on("user_profile/update_user_status", profiles::updateStatus);
        s.on("user_profile/update_user_avatar", profiles::updateAvatar);
        s.on("user_profile/report_user_profile", profiles::report);
    }

    /** The user's status, or null. */
    public String statusOf(String username) {
        return statuses.get(lower(username));
    }

    /** Sets a status as the user would from another device. */
    public void setStatus(String username, String status) {
        if (status == null) statuses.remove(lower(username));
        else statuses.put(lower(username), status);
    }

    /** The stored bytes of the user's avatar, or null when the user has none. */
    public byte[] avatarOf(String username) {
        String name = avatars.get(lower(username));
        return name == null ? null : server.media.get(name);
    }

    /** The URL of the user's avatar, or null when the user has none. */
    public String avatarUrlOf(String username) {
        String name = avatars.get(lower(username));
        return name == null ? null : server.baseUrl() + "/media/" + name;
    }

    /** Gives the user an avatar, as uploading one would. */
    public void setAvatar(String username, byte[] image) {
        String name = "avatar-" + lower(username) + "-" + avatarVersion.incrementAndGet();
        server.media.put(name + ".png", image);
        // The app shows the small version under the name with "_thumb_s" before the extension.
        server.media.put(name + "_thumb_s.png", image);
        String old = avatars.put(lower(username), name + ".png");
        if (old != null) {
            server.media.remove(old);
            server.media.remove(old.replace(".png", "_thumb_s.png"));
        }
    }

    /**
     * The profile of username (4001 when no account has that name); is_followed is seen from the
     * session's user, and stats are sent only when include_stats is 1.
     */
    private JSONObject profile(BackendServer.Call call) throws Exception {
        String name = call.param("username");
        Accounts.User user = name == null ? null : Accounts.of(server).userNamed(name);
        if (user == null) return stat(USER_UNKNOWN);
        Moderation moderation = Moderation.of(server);
        Social social = Social.of(server);
        int score = moderation.scoreOf(user.username);
        Long viewerId = server.userOf(call);
        Accounts.User viewer = viewerId == null ? null : Accounts.of(server).user(viewerId);
        int uploads = 0;
        for (JSONObject item : server.items.values()) {
            if (item.optInt("status", 1) == 1 && user.username.equalsIgnoreCase(item.optString("uploader"))) uploads++;
        }
        JSONArray stats = new JSONArray();
        if (call.longParam("include_stats", 0) == 1) {
            for (Map.Entry<Integer, Integer> e : new TreeMap<>(social.statsOf(user.username)).entrySet()) {
                stats.put(new JSONObject().put("id", e.getKey()).put("value", e.getValue()));
            }
        }
        String avatar = avatarUrlOf(user.username);
        String status = statusOf(user.username), country = countries.get(lower(user.username));
        JSONObject profile = new JSONObject().put("username", user.username)
                .put("status", status == null ? JSONObject.NULL : status)
                .put("country", country == null ? JSONObject.NULL : country)
                .put("avatar_url", avatar == null ? JSONObject.NULL : avatar)
                .put("moderator", score >= moderation.minScoreToModerate).put("score", score)
                .put("rank_position", social.rankOf(user.username))
                .put("min_score_to_moderate", moderation.minScoreToModerate)
                .put("is_followed", viewer != null && social.follows(viewer.username, user.username))
                .put("followed_count", social.followingCount(user.username))
                .put("followers_count", social.followersCount(user.username))
                .put("uploads_count", uploads).put("stats", stats);
        return stat(BackendServer.OK).put("user_profile", profile);
    }

    /** Sets the session user's status; a missing or blank one clears it. */
    private JSONObject updateStatus(BackendServer.Call call) throws Exception {
        Accounts.User me = me(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        String status = call.param("status");
        setStatus(me.username, status == null || status.trim().isEmpty() ? null : status.trim());
        return stat(BackendServer.OK);
    }

    /** avatar_control 0 removes the avatar; 1 replaces it with the "avatar" file, which must be an image. */
    private JSONObject updateAvatar(BackendServer.Call call) throws Exception {
        Accounts.User me = me(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        long control = call.longParam("avatar_control", -1);
        if (control == REMOVE) {
            String old = avatars.remove(lower(me.username));
            if (old != null) {
                server.media.remove(old);
                server.media.remove(old.replace(".png", "_thumb_s.png"));
            }
            return stat(BackendServer.OK).put("avatar_url", JSONObject.NULL);
        }
        byte[] image = call.files.get("avatar");
        if (control != REPLACE || image == null) return stat(BackendServer.BAD_PARAMS);
        if (!isImage(image)) return stat(BAD_FORMAT);
        setAvatar(me.username, image);
        return stat(BackendServer.OK).put("avatar_url", avatarUrlOf(me.username));
    }

    /** A report needs a session, an existing user and a reason; each user reports a profile once. */
    private synchronized JSONObject report(BackendServer.Call call) throws Exception {
        Accounts.User me = me(call);
        if (me == null) return stat(BackendServer.SESSION_INVALID);
        String name = call.param("username"), reason = call.param("reason");
        Accounts.User reported = name == null ? null : Accounts.of(server).userNamed(name);
        if (reported == null) return stat(USER_UNKNOWN);
        if (reason == null || reason.isEmpty()) return stat(BackendServer.BAD_PARAMS);
        String prefix = me.username + " -> " + reported.username + ":";
        for (String done : reports) {
            if (done.startsWith(prefix)) return stat(ALREADY_REPORTED);
        }
        reports.add(prefix + " " + reason + " / " + call.params.getOrDefault("user_comments", ""));
        return stat(BackendServer.OK);
    }

    private Accounts.User me(BackendServer.Call call) {
        Long id = server.userOf(call);
        return id == null ? null : Accounts.of(server).user(id);
    }

    /** PNG, JPEG, GIF or WebP by their first bytes. */
    private static boolean isImage(byte[] data) {
        if (data.length < 12) return false;
        boolean png = (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        boolean jpeg = (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        boolean gif = data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
        boolean webp = data[0] == 'R' && data[1] == 'I' && data[8] == 'W' && data[9] == 'E';
        return png || jpeg || gif || webp;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
