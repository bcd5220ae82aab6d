/*
 * Holds the state for one Facebook login: the activity, fragment and host it serves, a pending
 * flag, a callback manager and the requested read permissions.
 */
package app.login.facebook;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;

import java.util.ArrayList;
import java.util.List;

public class FacebookLoginHandler implements LoginTarget {

    public final List<String> permissions = new ArrayList<>();
    public final Activity activity;
    public final Fragment fragment;
    public final LoginHost host;
    public boolean loginPending = false;
    public CallbackManager callbackManager;

    public FacebookLoginHandler(Activity activity, Fragment fragment, LoginHost host) {
        this.activity = activity;
        this.fragment = fragment;
        this.host = host;

        // The requested permissions are public profile, friend list and email address.
        permissions.add("public_profile");
        permissions.add("user_friends");
        permissions.add("email");
    }

}
