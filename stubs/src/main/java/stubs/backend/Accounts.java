package stubs.backend;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Stand-in for the backend's accounts (the auth endpoints under "auth/"): users with salted,
 * hashed passwords, access and refresh tokens, and password-reset tokens, all kept in memory.
 * Access tokens go into BackendServer.tokens, so every area resolves the user of a request with
 * userOf(call). A reset request "mails" its link into {@link #mailbox}.
 */
public final class Accounts {

    /** Status codes the app's auth screens handle. */
    public static final int TOKEN_EXPIRED = 2003, UNKNOWN_EMAIL = 4001, NOT_ACTIVATED = 7001,
            USERNAME_TAKEN = 8001, EMAIL_TAKEN = 8002, BAD_USERNAME = 9001, BAD_EMAIL = 9002,
            BAD_NEW_PASSWORD = 9003, WRONG_OLD_PASSWORD = 9004;

    private static final Pattern USERNAME = Pattern.compile("[a-zA-Z0-9._-]{3,}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Map<BackendServer, Accounts> BY_SERVER = new ConcurrentHashMap<>();

    /** One account. The password is kept only as a salted SHA-256 hash. */
    public static final class User {
        public final long id;
        public final String username;
        public final String email;
        volatile String salt;
        volatile String hash;
        public volatile boolean active = true;

        User(long id, String username, String email) {
            this.id = id;
            this.username = username;
            this.email = email;
        }
    }

    private final BackendServer server;
    private final AtomicLong nextId = new AtomicLong(1000);
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> byName = new ConcurrentHashMap<>();
    private final Map<String, User> byEmail = new ConcurrentHashMap<>();
    private final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Long> resetTokens = new ConcurrentHashMap<>();
    private final Set<String> expiredTokens = ConcurrentHashMap.newKeySet();
    /** E-mail address to the last password-reset link sent to it. */
    public final Map<String, String> mailbox = new ConcurrentHashMap<>();
    /** When set, new e-mail accounts must be activated before they can log in. */
    public volatile boolean requireActivation;

    private Accounts(BackendServer server) {
        this.server = server;
    }

    /** The accounts of a running stand-in. */
    public static Accounts of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        Accounts accounts = new Accounts(s);
        BY_SERVER.put(s, accounts);
        s.on("auth/login_by_email", call -> accounts.login(accounts.byEmail.get(lower(call.param("email"))), call.param("password")));
        s.on("auth/login_by_username", call -> accounts.login(accounts.byName.get(lower(call.param("username"))), call.param("password")));
        s.on("auth/register_by_email", accounts::register);
        s.on("auth/refresh_access_token", accounts::refresh);
        s.on("auth/change_password", accounts::changePassword);
        s.on("auth/recover_password", accounts::requestReset);
        s.on("auth/request_new_password", accounts::requestReset);
        s.on("auth/reset_password", accounts::resetPassword);
        s.on("auth/login_by_id", accounts::loginById);
    }

    /** Adds an active account, as registering and activating it would. */
    public User addUser(String username, String email, String password) {
        User user = new User(nextId.incrementAndGet(), username, email);
        setPassword(user, password);
        users.put(user.id, user);
        byName.put(lower(username), user);
        byEmail.put(lower(email), user);
        return user;
    }

    /**
     * Adds an active account with no e-mail, as registering through an outside sign-in does; its
     * password is random (the user never had one), so only the outside sign-in logs in to it.
     */
    public User addExternalUser(String username) {
        User user = new User(nextId.incrementAndGet(), username, null);
        setPassword(user, newToken());
        users.put(user.id, user);
        byName.put(lower(username), user);
        return user;
    }

    /** Opens a new session of the user and answers it as login_info. */
    public JSONObject loginInfo(User user) throws Exception {
        return newSession(user);
    }

    public User user(long id) {
        return users.get(id);
    }

    public User userNamed(String username) {
        return byName.get(lower(username));
    }

    /**
     * The password as versions of the app before the token session kept it (prefs "password")
     * and send it to login_by_id: the hash this stand-in stores.
     */
    public String legacyPassword(long userId) {
        return users.get(userId).hash;
    }

    /** True for an access token that expired (other areas answer it with TOKEN_EXPIRED). */
    public boolean isExpired(String token) {
        return expiredTokens.contains(token);
    }

    /** Lets every access token of the user expire; its refresh tokens stay valid. */
    public void expireTokens(long userId) {
        server.tokens.entrySet().removeIf(e -> {
            if (e.getValue() == userId) {
                expiredTokens.add(e.getKey());
                return true;
            }
            return false;
        });
    }

    /** Revokes every token of the user, as a server-side logout would. */
    public void revokeSessions(long userId) {
        server.tokens.values().removeIf(id -> id == userId);
        refreshTokens.values().removeIf(id -> id == userId);
    }

    private JSONObject login(User user, String password) throws Exception {
        if (user == null || !matches(user, password)) return stat(BackendServer.SESSION_INVALID);
        if (!user.active) return stat(NOT_ACTIVATED);
        return stat(BackendServer.OK).put("login_info", newSession(user));
    }

    private JSONObject register(BackendServer.Call call) throws Exception {
        String username = call.param("username"), email = call.param("email"), password = call.param("password");
        if (username == null || !USERNAME.matcher(username).matches()) return stat(BAD_USERNAME);
        if (email == null || !EMAIL.matcher(email).matches()) return stat(BAD_EMAIL);
        if (password == null || password.length() < 5) return stat(BAD_NEW_PASSWORD);
        synchronized (this) {
            if (byName.containsKey(lower(username))) return stat(USERNAME_TAKEN);
            if (byEmail.containsKey(lower(email))) return stat(EMAIL_TAKEN);
            User user = addUser(username, email, password);
            user.active = !requireActivation;
            JSONObject answer = stat(BackendServer.OK).put("require_activation", user.active ? 0 : 1);
            return user.active ? answer.put("login_info", newSession(user)) : answer;
        }
    }

    private JSONObject refresh(BackendServer.Call call) throws Exception {
        String refreshToken = call.param("refresh_token");
        Long id = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (id == null || !users.containsKey(id)) return stat(BackendServer.SESSION_INVALID);
        // A new access token; the refresh token stays valid until the session is revoked.
        String access = newToken();
        server.tokens.put(access, id);
        return stat(BackendServer.OK).put("login_info", info(users.get(id), access, refreshToken));
    }

    private JSONObject changePassword(BackendServer.Call call) throws Exception {
        String token = call.param("access_token");
        if (token != null && expiredTokens.contains(token)) return stat(TOKEN_EXPIRED);
        Long id = server.userOf(call);
        if (id == null || !users.containsKey(id)) return stat(BackendServer.SESSION_INVALID);
        User user = users.get(id);
        if (!matches(user, call.param("old_pass"))) return stat(WRONG_OLD_PASSWORD);
        String newPassword = call.param("new_pass");
        if (newPassword == null || newPassword.length() < 5) return stat(BAD_NEW_PASSWORD);
        setPassword(user, newPassword);
        // The session stays as it is: the same access token, no new refresh token.
        return stat(BackendServer.OK).put("login_info", info(user, token, null));
    }

    private JSONObject requestReset(BackendServer.Call call) throws Exception {
        String email = call.param("email");
        if (email == null || !EMAIL.matcher(email).matches()) return stat(BAD_EMAIL);
        User user = byEmail.get(lower(email));
        if (user == null) return stat(UNKNOWN_EMAIL);
        String token = newToken();
        resetTokens.put(token, user.id);
        mailbox.put(user.email, "https://www.sharesite.example/password/reset?token=" + token);
        return stat(BackendServer.OK);
    }

    private JSONObject resetPassword(BackendServer.Call call) throws Exception {
        String password = call.param("password");
        if (password == null || password.length() < 5) return stat(BAD_NEW_PASSWORD);
        String token = call.param("token");
        Long id = token == null ? null : resetTokens.remove(token);
        if (id == null) return stat(BackendServer.BAD_PARAMS);
        setPassword(users.get(id), password);
        revokeSessions(id);
        return stat(BackendServer.OK);
    }

    private JSONObject loginById(BackendServer.Call call) throws Exception {
        User user = users.get(call.longParam("user_id", -1));
        String legacy = call.param("encrypted_password");
        if (user == null || legacy == null || !legacy.equals(user.hash)) return stat(BackendServer.SESSION_INVALID);
        return stat(BackendServer.OK).put("login_info", newSession(user));
    }

    /** Issues a new access and refresh token pair and answers them as login_info. */
    private JSONObject newSession(User user) throws Exception {
        String access = newToken(), refresh = newToken();
        server.tokens.put(access, user.id);
        refreshTokens.put(refresh, user.id);
        return info(user, access, refresh);
    }

    private static JSONObject info(User user, String access, String refresh) throws Exception {
        return new JSONObject().put("user_id", user.id).put("username", user.username).put("email", user.email)
                .put("access_token", access).put("refresh_token", refresh == null ? JSONObject.NULL : refresh)
                .put("is_anonymous", 0).put("has_password", 1);
    }

    private void setPassword(User user, String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        user.salt = hex(salt);
        user.hash = hash(user.salt, password);
    }

    private static boolean matches(User user, String password) {
        return password != null && MessageDigest.isEqual(
                user.hash.getBytes(StandardCharsets.US_ASCII), hash(user.salt, password).getBytes(StandardCharsets.US_ASCII));
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return hex(digest.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return hex(bytes);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(java.util.Locale.ROOT);
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
