/*
 * Sends a request as a multipart POST, splitting parameters into plain fields and file parts by
 * the type the task declared for each name. The response body goes back as text for
 * HttpTask.executeRequest to parse.
 */
package net.rentarex;

import android.content.Context;

import app.core.request.ApiRequest;
import app.core.request.FilePart;
import app.core.request.RequestExecutor;
import app.di.NetworkClientFactory;

import app.core.request.ApiResponse;

public class MultipartTask extends HttpTask {

    public MultipartTask(Context context, String tag, String url, boolean secure) {
        super(context, tag, url, 4, secure);
    }

    @Override
    public String doRequest(String url, Request request) throws Exception {
        String actualUrl = buildUrl(false);
        RequestExecutor client = NetworkClientFactory.createClient(this.context);
        ApiRequest apiRequest = new ApiRequest(actualUrl);
        apiRequest.method = "post";

        for (String key : request.paramNames()) {
            Param param = params.get(key);

            // For a param declared as FileParam the request value is taken as a file path and
            // attached as a file part; undeclared names and plain Params go as ordinary fields.
            if (param instanceof FileParam) {
                String filePath = request.getParam(key);
                FilePart filePart = new FilePart(filePath);
                apiRequest.fileParts.put(key, filePart);
            } else {
                apiRequest.putParam(key, request.getParam(key));
            }
        }
        ApiResponse response = client.execute(apiRequest);
        // The response body is returned as the text that executeRequest parses.
        return response.body;
    }

}
