package app.push.data;

import app.core.request.JsonResponseParser;
import di.provider.InstanceProvider;

public final class ApiServiceFactory implements InstanceProvider {
    public final InstanceProvider<JsonResponseParser> clientProvider;

    public ApiServiceFactory(InstanceProvider<JsonResponseParser> clientProvider) {
        this.clientProvider = clientProvider;
    }

    /**
     * Builds a new ApiService on each call around the parser the provider returns.
     */
    @Override
    public Object get() {
        return new ApiService(clientProvider.get());
    }
}
