/*
 * Builds an HttpPushServer from three injected providers, for injection code that holds it as a
 * raw Provider.
 */
package app.push.data;

import app.core.request.RequestExecutor;
import javax.inject.Provider;

public final class HttpPushServerFactory implements Provider {
    public final Provider<ServerUrl> serverUrlProvider;
    public final Provider<RequestExecutor> executorProvider;
    public final Provider<ApiService> apiProvider;

    public HttpPushServerFactory(Provider<ServerUrl> serverUrlProvider, Provider<RequestExecutor> executorProvider, Provider<ApiService> apiProvider) {
        this.serverUrlProvider = serverUrlProvider;
        this.executorProvider = executorProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public Object get() {
        // Each call asks every provider again and returns a new server; whether the parts inside
        // it are shared depends on those providers.
        return new HttpPushServer(serverUrlProvider.get(), executorProvider.get(), apiProvider.get());
    }
}
