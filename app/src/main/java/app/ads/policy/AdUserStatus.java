package app.ads.policy;

import android.content.Context;

/**
 * The user's standing for ads (a licensed install sees none); read from the app context.
 */
public class AdUserStatus {

    public final Context context;

    public AdUserStatus(Context context) {
        this.context = context;
    }
}
