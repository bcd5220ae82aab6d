/*
 * Creates a new UnregisterAction on each get(), bound to the PushServer the injected provider
 * supplies at that call.
 */
package app.push.domain;

import app.push.domain.port.PushServer;
import javax.inject.Provider;

public final class UnregisterActionFactory implements Provider {
    public final Provider<PushServer> serverProvider;

    public UnregisterActionFactory(Provider<PushServer> serverProvider) {
        this.serverProvider = serverProvider;
    }

    @Override
    public Object get() {
        return new UnregisterAction(serverProvider.get());
    }
}
