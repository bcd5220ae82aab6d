package stubs.backend;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the backend's outside sign-in endpoints (Facebook and Google, under "auth/"). The
 * real backend asks the provider who an external token belongs to; here the stand-in SDKs make
 * tokens "stub-facebook-token:NAME" and "stub-google-id-token:NAME", so the provider's prefix
 * vouches for the token and NAME is the outside identity. Each identity links to at most one
 * account of {@link Accounts} (same users and access tokens as the other account endpoints).
 */
public final class ExternalAccounts {

    /** Status answered when the outside identity already has an account. */
    public static final int ALREADY_REGISTERED = Accounts.EMAIL_TAKEN;

    private static final Pattern USERNAME = Pattern.compile("[a-zA-Z0-9._-]{3,}");
    private static final Map<BackendServer, ExternalAccounts> BY_SERVER = new ConcurrentHashMap<>();

    /** One outside sign-in: its endpoint suffix, its token prefix and identity → user id. */
    private static final class Provider {
        final String prefix;
        final Map<String, Long> links = new ConcurrentHashMap<>();

        Provider(String prefix) {
            this.prefix = prefix;
        }

        /** The identity the token stands for, or null when this provider did not issue it. */
        String identity(String token) {
            if (token == null || !token.startsWith(prefix) || token.length() == prefix.length()) return null;
            return token.substring(prefix.length());
        }
    }

    private final Accounts accounts;
    private final Provider facebook = new Provider("stub-facebook-token:");
    private final Provider google = new Provider("stub-google-id-token:");

    private ExternalAccounts(Accounts accounts) {
        this.accounts = accounts;
    }

    /** The outside sign-ins of a running stand-in. */
    public static ExternalAccounts of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    /** Needs Accounts installed first. */
    static void install(BackendServer s) {
        ExternalAccounts external = new ExternalAccounts(Accounts.of(s));
        BY_SERVER.put(s, external);
        for (String suffix : new String[]{"fb", "google"}) {
            Provider p = suffix.equals("fb") ? external.facebook : external.google;
            s.on("auth/check_register_by_" + suffix, call -> external.check(p, call));
            s.on("auth/login_by_" + suffix, call -> external.login(p, call));
            s.on("auth/register_by_" + suffix, call -> external.register(p, call));
        }
    }

    /** Adds an account linked to the Facebook account NAME, as registering through it would. */
    public Accounts.User addFacebookUser(String facebookAccount, String username) {
        return link(facebook, facebookAccount, username);
    }

    /** Adds an account linked to the Google account NAME, as registering through it would. */
    public Accounts.User addGoogleUser(String googleAccount, String username) {
        return link(google, googleAccount, username);
    }

    private Accounts.User link(Provider p, String identity, String username) {
        synchronized (accounts) {
            Accounts.User user = accounts.addExternalUser(username);
            p.links.put(identity, user.id);
            return user;
        }
    }

    /** user_status 1 when an account is linked to the token's identity, else 0. */
    private JSONObject check(Provider p, BackendServer.Call call) throws Exception {
        String identity = p.identity(call.param("external_token"));
        if (identity == null) return stat(BackendServer.SESSION_INVALID);
        return stat(BackendServer.OK).put("user_status", linked(p, identity) != null ? 1 : 0);
    }

    private JSONObject login(Provider p, BackendServer.Call call) throws Exception {
        String identity = p.identity(call.param("external_token"));
        Accounts.User user = identity == null ? null : linked(p, identity);
        if (user == null) return stat(BackendServer.SESSION_INVALID);
        return stat(BackendServer.OK).put("login_info", accounts.loginInfo(user));
    }

    private JSONObject register(Provider p, BackendServer.Call call) throws Exception {
        String identity = p.identity(call.param("external_token"));
        if (identity == null) return stat(BackendServer.SESSION_INVALID);
        String username = call.param("username");
        if (username == null || !USERNAME.matcher(username).matches()) return stat(Accounts.BAD_USERNAME);
        synchronized (accounts) {
            if (linked(p, identity) != null) return stat(ALREADY_REGISTERED);
            if (accounts.userNamed(username) != null) return stat(Accounts.USERNAME_TAKEN);
            Accounts.User user = link(p, identity, username);
            return stat(BackendServer.OK).put("require_activation", 0).put("login_info", accounts.loginInfo(user));
        }
    }

    private Accounts.User linked(Provider p, String identity) {
        Long id = p.links.get(identity);
        return id == null ? null : accounts.user(id);
    }

    private static JSONObject stat(int code) throws Exception {
        return new JSONObject().put("stat", code);
    }
}
