package app.push.domain;

import app.push.domain.port.PushServer;
import di.provider.InstanceProvider;

public final class UnregisterActionFactory implements InstanceProvider {
    public final InstanceProvider<PushServer> serverProvider;

    public UnregisterActionFactory(InstanceProvider<PushServer> serverProvider) {
        this.serverProvider = serverProvider;
    }

    /**
     * Returns a new UnregisterAction around whatever server the provider supplies on each call.
     */
    @Override
    public Object get() {
        return new UnregisterAction(serverProvider.get());
    }
}
