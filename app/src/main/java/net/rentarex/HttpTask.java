/*
 * Base for tasks that send requests over HTTP. It settles the scheme of the configured URL, sends
 * through the subclass's doRequest, parses the text into the response wrapper and maps exceptions
 * to status codes. RequestTask.execute calls executeRequest when the connectivity checker reports
 * a network and onCacheMiss otherwise, and onResponse is the hook run after a parse without error.
 */
package net.rentarex;

import android.content.Context;

import app.core.error.HasErrorCode;
import app.core.network.AndroidNetworkChecker;
import app.core.network.NetworkChecker;
import app.core.log.Logger;

public abstract class HttpTask extends RequestTask {
    public final Context context;
    public final String url;
    public NetworkChecker connectivity;

    public HttpTask(Context context, String tag, String url, int requestMode,
             boolean secure) {
        super(tag, requestMode, secure);
        this.context = context.getApplicationContext();
        this.url = url;
        this.connectivity = new AndroidNetworkChecker(context);
    }

    /**
     * @param alwaysHttps true if the request always needs to succeed over a secure channel
     * @return url to hit
     */
    public String buildUrl(boolean alwaysHttps) {
        String url = this.url;
        // Non-short-circuit OR; either flag alone forces https.
        boolean isSecure = alwaysHttps | secure;
        String protocolHttps = "https://";
        String protocolHttp = "http://";

        if (isSecure && url.startsWith(protocolHttp)) {
            url = url.replaceFirst(protocolHttp, "");
        }

        if (!url.startsWith("http")) {
            StringBuilder sb = new StringBuilder();
            url = sb.append(isSecure ? protocolHttps : protocolHttp).append(url).toString();
        }

        return url;
    }

    /**
     * Called once the text response is received and parsed without a parse error;
     * subclasses add post response processing here
     *
     * @param response raw text response
     */
    public <E extends ApiError> void onResponse(Request request, String response, E responseWrapper) {

    }

    public <E extends ApiError> void onCacheMiss(Request request, E responseWrapper) {
        // Without a network the base behaviour marks the response offline (8006).
        responseWrapper.setOffline();
    }

    public <E extends ApiError> void executeRequest(Request request, E responseWrapper) {
        try {
            String url = buildUrl(false);

            if (debug) {
                logParams(url, request);
            }

            String response = doRequest(url, request);
            responseWrapper.parseResponse(response);

            if (debug) {
                Logger.info("Result[" + responseWrapper.getStatusCode() + "]=" + response);
            }

            // Text that failed to parse (status 3018) skips the onResponse hook.
            if (!responseWrapper.isParseError()) {
                onResponse(request, response, responseWrapper);
            }
        } catch (Exception e) {
            if (debug) e.printStackTrace();
            // Exceptions carrying an error code pass it on as the status; any other failure leaves
            // status 8000.
            if (e instanceof HasErrorCode) {
                responseWrapper.setStatusCode(((HasErrorCode) e).getErrorCode());
            } else {
                responseWrapper.setConnecting();
            }
        }
    }

    public final void logParams(String url, Request request) {
        Logger.info(this.getClass().getSimpleName() + ":" + url);
        for (String key : request.paramNames()) {
            // Params sent by the request but not declared by the task log an empty type name.
            Param param = params.get(key);
            String typeName = "";
            if (param != null) {
                typeName = param.getClass().getSimpleName();
            }
            Logger.info(key + "=>" + request.getParam(key) + "       [" + typeName + "]");
        }
    }

    public abstract String doRequest(String url, Request request) throws Exception;

}
