/*
 * Logs the user out through the task it gives to BaseShareDialog. The background step logs out of
 * AccountService and records a logout analytics event, then the dialog dismisses itself. onCreate
 * fetches both services, so the task must not run before onCreate.
 */
package app.account.auth;

import android.os.AsyncTask;
import android.os.Bundle;

import b.f.m.analytics.AnalyticsEvents;
import app.conversion.result.EmptyResult;
import app.account.AccountService;
import app.dialog2.BaseShareDialog;

public class LogoutDialogFragment extends BaseShareDialog<Void, Void, Void> {

    public AccountService sessionManager;
    public AnalyticsEvents eventBus;

    @Override
    public AsyncTask<Void, Void, Void> createTask() {
        return new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                sessionManager.logout();
                eventBus.logLogout(new EmptyResult());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    // A failing dismiss, for example after the host saved its state, is ignored
                    // because the logout has already finished.
                    dismiss();
                } catch (Exception ignorable) {}
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = AccountService.Provider.getInstance(getLifecycleActivity());
        eventBus = getComponent().analyticsEvents();
    }

}
