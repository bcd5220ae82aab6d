/*
 * Creates a new RegisterAction on each get(), bound to the PushServer the injected provider
 * supplies at that call.
 */
package app.push.domain;

import app.push.domain.port.PushServer;
import javax.inject.Provider;

public final class RegisterActionFactory implements Provider {
    public final Provider<PushServer> serverProvider;

    public RegisterActionFactory(Provider<PushServer> serverProvider) {
        this.serverProvider = serverProvider;
    }

    @Override
    public Object get() {
        return new RegisterAction(serverProvider.get());
    }
}
