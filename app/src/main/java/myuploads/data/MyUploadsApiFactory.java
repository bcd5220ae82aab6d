/*
 * Provider that builds a new MyUploadsApi on every get call, taking the request executor and the
 * parser from their own providers at that moment. The raw Provider type hands back an Object, so
 * callers must cast it.
 */
package myuploads.data;

import app.core.request.RequestExecutor;
import javax.inject.Provider;

public final class MyUploadsApiFactory implements Provider {
    public final Provider<RequestExecutor> clientProvider;
    public final Provider<MyUploadsParser> parserProvider;

    public MyUploadsApiFactory(Provider<RequestExecutor> clientProvider, Provider<MyUploadsParser> parserProvider) {
        this.clientProvider = clientProvider;
        this.parserProvider = parserProvider;
    }

    @Override
    public Object get() {
        RequestExecutor client = clientProvider.get();
        MyUploadsParser parser = parserProvider.get();
        return new MyUploadsApi(client, parser);
    }
}
