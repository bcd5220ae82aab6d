package app.push.domain;

import app.push.domain.port.PushServer;
import di.provider.InstanceProvider;

public final class RegisterActionFactory implements InstanceProvider {
    public final InstanceProvider<PushServer> serverProvider;

    public RegisterActionFactory(InstanceProvider<PushServer> serverProvider) {
        this.serverProvider = serverProvider;
    }

    /**
     * Returns a new RegisterAction around whatever server the provider supplies on each call.
     */
    @Override
    public Object get() {
        return new RegisterAction(serverProvider.get());
    }
}
