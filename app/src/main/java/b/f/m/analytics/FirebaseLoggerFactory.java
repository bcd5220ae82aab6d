/*
 * Supplies FirebaseLogger instances through the raw Provider interface, so get() returns Object
 * and callers must cast.
 */
package b.f.m.analytics;

import android.content.Context;

public final class FirebaseLoggerFactory implements javax.inject.Provider {
    public final javax.inject.Provider<Context> contextProvider;

    public FirebaseLoggerFactory(javax.inject.Provider<Context> contextProvider) {

        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // A fresh context is pulled on each call.
        Context context = contextProvider.get();
        return new FirebaseLogger(context);
    }

}
