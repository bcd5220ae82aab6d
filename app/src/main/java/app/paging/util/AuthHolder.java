package app.paging.util;

import android.content.Context;
import android.content.Intent;

import com.pelrano.memedroid.MasterActivity;

/**
 * Static helpers shared by many screens: the intent of the main screen and the checks that a
 * component builder got every module it needs.
 */
public final class AuthHolder {

    /** The shared item report service, made on the first report (see ReportImageDialog). */
    public static app.item.report.ReportableItem instance;

    private AuthHolder() {
    }

    /**
     * Avatar URL of a user; thumb asks for the small version.
     */
    public static String resolve(String username, boolean thumb) {
        try {
            return "https://api.photos.example/user_profile/get_user_avatar?username="
                    + java.net.URLEncoder.encode(username, "UTF-8") + (thumb ? "&thumb=1" : "");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /** Intent that (re)opens the main screen on its default section. */
    public static Intent createIntent(Context context) {
        return MasterActivity.createRestartIntent(context, 1);
    }

    public static Intent homeIntent(Context context) {
        return createIntent(context);
    }

    public static Intent createAuthIntent(Context context) {
        return createIntent(context);
    }

    /**
     * Shows message in a dialog with an OK button, unless a dialog with the same tag is already
     * showing.
     */
    public static void showMessage(androidx.fragment.app.FragmentActivity activity, String message, String tag) {
        androidx.fragment.app.FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag(tag) != null) {
            return;
        }
        app.dialog2.ArgumentMessageDialog dialog = new app.dialog2.ArgumentMessageDialog();
        dialog.setMessage(message);
        dialog.setPositiveText(activity.getString(com.zalvarex.memedroidpro.R.string.ok));
        dialog.show(manager, tag);
    }

    /**
     * Remembers the drawer section the user opened last, by name, in the default preferences.
     */
    public static void recordSectionOpened(Context context, app.drawer.DrawerDestination destination) {
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("last_opened_section", destination.name()).apply();
    }

    /** Fails when a builder was not given a required module or component. */
    public static <T> void checkBuilderRequirement(T requirement, Class<T> clazz) {
        if (requirement == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> void checkRequirement(T requirement, Class<T> clazz) {
        checkBuilderRequirement(requirement, clazz);
    }

    public static <T> void requirePresent(T requirement, Class<T> clazz) {
        checkBuilderRequirement(requirement, clazz);
    }

    /** Reads a "login_info" object of the auth answers (helper "net"). */
    public static app.auth.model.LoginInfo parseLoginInfo(org.json.JSONObject json) throws org.json.JSONException {
        app.auth.model.LoginInfo info = new app.auth.model.LoginInfo();
        info.userId = json.getLong("user_id");
        info.username = json.isNull("username") ? null : json.optString("username", null);
        info.email = json.isNull("email") ? null : json.optString("email", null);
        info.accessToken = json.getString("access_token");
        info.refreshToken = json.isNull("refresh_token") ? null : json.optString("refresh_token", null);
        info.isAnonymous = json.optInt("is_anonymous", 0) > 0;
        info.hasPassword = json.optInt("has_password", 1) > 0;
        return info;
    }
}
