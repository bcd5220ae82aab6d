/*
 * Provider that creates a new NetworkAwareExecutor on every get call, and so registers another
 * connectivity receiver each time.
 */
package offline.cache;

import android.content.Context;

import javax.inject.Provider;

public final class NetworkAwareExecutorFactory implements Provider {
    public final Provider<Context> contextProvider;

    public NetworkAwareExecutorFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = this.contextProvider.get();
        return new NetworkAwareExecutor(context);
    }
}
