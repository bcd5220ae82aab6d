package app.push.domain;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.push.domain.port.PushCredentials;
import app.push.domain.port.PushStatusStore;
import di.provider.InstanceProvider;

/**
 * Provider that assembles PushSync from six providers, passed in constructor-parameter order.
 */
public final class PushSyncFactory implements InstanceProvider {
    public final InstanceProvider<BackgroundExecutor> contextProvider;
    public final InstanceProvider<CallbackExecutor> settingsProvider;
    public final InstanceProvider<PushStatusStore> storeProvider;
    public final InstanceProvider<PushCredentials> credentialsProvider;
    public final InstanceProvider<RegisterAction> registerActionProvider;
    public final InstanceProvider<UnregisterAction> unregisterActionProvider;

    public PushSyncFactory(InstanceProvider<BackgroundExecutor> contextProvider, InstanceProvider<CallbackExecutor> settingsProvider, InstanceProvider<PushStatusStore> storeProvider, InstanceProvider<PushCredentials> credentialsProvider, InstanceProvider<RegisterAction> registerActionProvider, InstanceProvider<UnregisterAction> unregisterActionProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
        this.credentialsProvider = credentialsProvider;
        this.registerActionProvider = registerActionProvider;
        this.unregisterActionProvider = unregisterActionProvider;
    }

    @Override
    public Object get() {
        // Creates a new PushSync on each call. Whether dependencies are shared depends on the
        // providers that supply them.
        return new PushSync(contextProvider.get(), settingsProvider.get(), storeProvider.get(), credentialsProvider.get(), registerActionProvider.get(), unregisterActionProvider.get());
    }
}
