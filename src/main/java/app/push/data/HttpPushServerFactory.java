package app.push.data;

import app.core.request.RequestExecutor;
import di.provider.InstanceProvider;

/**
 * Provider that assembles HttpPushServer from its URL, executor and API service.
 */
public final class HttpPushServerFactory implements InstanceProvider {
    public final InstanceProvider<ServerUrl> serverUrlProvider;
    public final InstanceProvider<RequestExecutor> executorProvider;
    public final InstanceProvider<ApiService> apiProvider;

    public HttpPushServerFactory(InstanceProvider<ServerUrl> serverUrlProvider, InstanceProvider<RequestExecutor> executorProvider, InstanceProvider<ApiService> apiProvider) {
        this.serverUrlProvider = serverUrlProvider;
        this.executorProvider = executorProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public Object get() {
        // Builds a new server per call, and its base URL must end with a slash.
        return new HttpPushServer(serverUrlProvider.get(), executorProvider.get(), apiProvider.get());
    }
}
