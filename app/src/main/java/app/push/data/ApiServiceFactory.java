/*
 * Creates a new ApiService on each get(), wrapping the JSON response parser its provider returns
 * at that call.
 */
package app.push.data;

import app.core.request.JsonResponseParser;
import javax.inject.Provider;

public final class ApiServiceFactory implements Provider {
    public final Provider<JsonResponseParser> clientProvider;

    public ApiServiceFactory(Provider<JsonResponseParser> clientProvider) {
        this.clientProvider = clientProvider;
    }

    @Override
    public Object get() {
        return new ApiService(clientProvider.get());
    }
}
