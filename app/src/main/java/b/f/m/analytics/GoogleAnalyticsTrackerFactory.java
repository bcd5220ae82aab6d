/*
 * Wires a Context and an AccountService, each taken from its own provider, into a
 * GoogleAnalyticsTracker on demand.
 */
package b.f.m.analytics;

import android.content.Context;

import app.account.AccountService;

/**
 * Builds a new GoogleAnalyticsTracker on every get() call.
 */
public final class GoogleAnalyticsTrackerFactory implements javax.inject.Provider {
    public final javax.inject.Provider<Context> contextProvider;
    public final javax.inject.Provider<AccountService> accountServiceProvider;

    public GoogleAnalyticsTrackerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AccountService> accountServiceProvider) {

        this.contextProvider = contextProvider;
        this.accountServiceProvider = accountServiceProvider;
    }

    @Override
    public Object get() {
        Context context = contextProvider.get();
        // Both providers are queried inside get(), so each tracker gets whatever instances they
        // return at that moment, not ones captured at construction.
        AccountService userState = accountServiceProvider.get();
        return new GoogleAnalyticsTracker(context, userState);
    }

}
