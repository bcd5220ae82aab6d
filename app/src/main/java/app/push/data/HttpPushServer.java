/*
 * Implements the push server port over HTTP. Register and unregister each POST the channel as
 * push_id to a path under the configured base URL, then pass the response to the shared JSON
 * parser.
 */
package app.push.data;

import app.core.error.CodedApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;
import app.push.domain.port.PushServer;

public class HttpPushServer implements PushServer {
    public final ServerUrl serverUrl;
    public final RequestExecutor executor;
    public final ApiService api;

    public HttpPushServer(ServerUrl serverUrl, RequestExecutor executor, ApiService api) {
        this.serverUrl = serverUrl;
        this.executor = executor;
        this.api = api;
    }

    @Override
    public void unregister(String channel) throws CodedApiException {
        // The base URL is joined without adding a separator, so it must end with one; base api/
        // gives api/push/unregister.
        String url = serverUrl.baseUrl.concat("push/").concat("unregister");
        ApiRequest request = new ApiRequest(url);
        request.method = "post";
        request.putParam("push_id", channel);

        ApiResponse response = executor.execute(request);
        // Nothing from the parsed response is returned to the caller.
        api.client.parse(response);
    }

    @Override
    public void register(String channel) throws CodedApiException {
        String url = serverUrl.baseUrl.concat("push/").concat("register");
        ApiRequest request = new ApiRequest(url);
        request.method = "post";
        request.putParam("push_id", channel);

        ApiResponse response = executor.execute(request);
        api.client.parse(response);
    }
}
