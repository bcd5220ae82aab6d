/*
 * Checks that a request carries every required param of the task, then hands it to the HttpTask
 * send path. It assumes its subclass is an HttpTask and chooses between sending and onCacheMiss by
 * the connectivity checker. A missing required param ends the call without any network use.
 */
package net.rentarex;

import android.util.Log;

import java.util.HashMap;

public abstract class RequestTask implements Task {
    public final String tag;
    public final boolean secure;
    public final HashMap<String, Param> params = new HashMap<>();
    public boolean debug;

    public RequestTask(String tag, int requestMode, boolean secure) {
        this.tag = tag;
        this.secure = secure;
    }

    @Override
    public <E extends ApiError> E execute(Request request, E response) {

        //First Verify presence of required inputs
        boolean allValid = true;
        // Stops at the first missing required param, since one is enough to reject the request.
        for (Param param : params.values()) {
            if (param.optional) {
                continue;
            }
            if (!request.hasParam(param.name)) {
                if (debug)
                    Log.w("GeckoLog", tag + " =>" + param.name + " param missing");
                allValid = false;
                break;

            }
        }

        if (!allValid) {
            // A missing param is reported with the same status (3101) as no network.
            response.setNoNetwork();
            return response;
        }

        //the request is only sent when connected
        HttpTask httpTask = (HttpTask) this;
        if (httpTask.connectivity.isNetworkAvailable()) {
            httpTask.executeRequest(request, response);
        } else {
            httpTask.onCacheMiss(request, response);
        }
        return response;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

}
