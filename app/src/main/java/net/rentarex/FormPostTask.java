/*
 * Sends a request as a form POST. Each request parameter is copied into an ApiRequest, the client
 * from NetworkClientFactory executes it, and the response body goes back as text for
 * HttpTask.executeRequest to parse.
 */
package net.rentarex;

import android.content.Context;

import app.core.request.ApiRequest;
import app.core.request.RequestExecutor;
import app.di.NetworkClientFactory;

import app.core.request.ApiResponse;

public class FormPostTask extends HttpTask {

    public FormPostTask(Context context, String tag, String url, int requestMode, boolean secure) {
        super(context, tag, url, requestMode, secure);
    }

    @Override
    public String doRequest(String url, Request request) throws Exception {
        // The URL is rebuilt here, so the url argument goes unused and https depends only on the
        // task's secure flag.
        String actualUrl = buildUrl(false);
        RequestExecutor client = NetworkClientFactory.createClient(this.context);
        ApiRequest apiRequest = new ApiRequest(actualUrl);
        apiRequest.method = "post";

        for (String key : request.paramNames()) {
            apiRequest.putParam(key, request.getParam(key));
        }
        ApiResponse response = client.execute(apiRequest);
        // The response body is returned as the text that executeRequest parses.
        return response.body;
    }

}
