package lib.core.navigation.intents;

import android.content.Context;
import android.content.Intent;

import com.pelrano.memedroid.LoginActivity;

/**
 * Builds the intents of screens that are opened from shared base classes.
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    /** Intent of the login screen. */
    public static Intent getLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }
}
