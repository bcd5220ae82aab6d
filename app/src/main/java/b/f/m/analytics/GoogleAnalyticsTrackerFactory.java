package b.f.m.analytics;

import android.content.Context;

import app.account.AccountService;

/**
 * Builds a new GoogleAnalyticsTracker on every get() call.
 */
public final class GoogleAnalyticsTrackerFactory implements d.a.a_2 {
    public final d.a.a_2<Context> contextProvider;
    public final d.a.a_2<AccountService> accountServiceProvider;

    public GoogleAnalyticsTrackerFactory(d.a.a_2<Context> contextProvider, d.a.a_2<AccountService> accountServiceProvider) {

        this.contextProvider = contextProvider;
        this.accountServiceProvider = accountServiceProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        AccountService userState = accountServiceProvider.get();
        return new GoogleAnalyticsTracker(context, userState);
    }

}
