/*
 * Wraps PushSync construction in a javax.inject Provider. The constructor only stores the six
 * providers and resolves none of them, so no dependency is created and no provider error can occur
 * until get() is called.
 */
package app.push.domain;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.push.domain.port.PushCredentials;
import app.push.domain.port.PushStatusStore;
import javax.inject.Provider;

/**
 * Provider that assembles PushSync from six providers, passed in constructor-parameter order.
 */
public final class PushSyncFactory implements Provider {
    /**
     * contextProvider yields the BackgroundExecutor and settingsProvider the CallbackExecutor;
     * get() passes them as PushSync's first and second arguments, so swapping them would fail to
     * compile only if the types differ.
     */
    public final Provider<BackgroundExecutor> contextProvider;
    public final Provider<CallbackExecutor> settingsProvider;
    public final Provider<PushStatusStore> storeProvider;
    public final Provider<PushCredentials> credentialsProvider;
    public final Provider<RegisterAction> registerActionProvider;
    public final Provider<UnregisterAction> unregisterActionProvider;

    public PushSyncFactory(Provider<BackgroundExecutor> contextProvider, Provider<CallbackExecutor> settingsProvider, Provider<PushStatusStore> storeProvider, Provider<PushCredentials> credentialsProvider, Provider<RegisterAction> registerActionProvider, Provider<UnregisterAction> unregisterActionProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
        this.credentialsProvider = credentialsProvider;
        this.registerActionProvider = registerActionProvider;
        this.unregisterActionProvider = unregisterActionProvider;
    }

    /**
     * Because the raw Provider type is implemented, get() returns Object, and a caller that needs
     * a PushSync must cast the result.
     */
    @Override
    public Object get() {
        // Creates a new PushSync on each call. Whether dependencies are shared depends on the
        // providers that supply them.
        return new PushSync(contextProvider.get(), settingsProvider.get(), storeProvider.get(), credentialsProvider.get(), registerActionProvider.get(), unregisterActionProvider.get());
    }
}
