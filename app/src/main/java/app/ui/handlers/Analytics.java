package app.ui.handlers;

import android.app.Activity;

import b.f.m.factories.ComponentHolder;

/**
 * Screen views reported by name through the app's analytics events.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void trackScreen(Activity activity, String screenName) {
        ((ComponentHolder) activity.getApplicationContext()).getAppComponent().provideCache()
                .logScreenView(activity, screenName);
    }
}
