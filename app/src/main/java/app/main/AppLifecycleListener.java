/*
 * Process-wide session listener created once through getInstance; its constructor registers it
 * with the AccountService, so session callbacks reach it. Of the four callbacks only
 * onSessionOpened does work, reading the current session's username; recordError forwards a
 * throwable to Crashlytics.
 */
package app.main;

import android.content.Context;

import app.account.AccountService;
import app.account.UserSession;
import app.auth.callback.SessionListener;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Listens for session events and reports errors to Crashlytics.
 */
public class AppLifecycleListener implements SessionListener {
    public static AppLifecycleListener instance;
    public final Context appContext;

    public AppLifecycleListener(Context context) {
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to an activity.
        this.appContext = context.getApplicationContext();
        AccountService service = AccountService.Provider.getInstance(appContext);
        service.addListener(this);
    }

    public static AppLifecycleListener getInstance(Context context) {
        // The first check skips the lock once created; the second, inside the lock, stops two
        // threads from both constructing and registering a listener.
        if (instance == null) {
            synchronized (AppLifecycleListener.class) {
                if (instance == null) {
                    instance = new AppLifecycleListener(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onSessionOpened() {
        UserSession session = (UserSession)AccountService.Provider
                .getInstance(this.appContext)
                .getSession();
        session.getUsername();
    }

    @Override
    public void onSessionClosed() {

    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onSessionRefreshed() {

    }

    public void recordError(Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(t);
    }
}
