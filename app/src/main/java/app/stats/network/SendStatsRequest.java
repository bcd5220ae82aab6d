/*
 * Builds an authenticated request that posts stats as a form to the "send_stats" endpoint. It adds
 * the device id and API version 1 to the parameters inherited from AuthBaseRequest.
 */
package app.stats.network;

import app.auth.request.AuthBaseRequest;
import app.auth.session.AuthApi;
import app.util.IntentRouter;
import app.util.ListUtils;
import net.rentarex.FormPostTask;
import net.rentarex.Request;

public class SendStatsRequest extends AuthBaseRequest {
    public SendStatsRequest(String userId, AuthApi authApi) {
        super(userId, authApi);
        // Posts to baseUrl followed by "send_stats".
        registerTask(new FormPostTask(getAppContext(), "send_stats", ListUtils.concat(new StringBuilder(), this.name, "send_stats"), 1, false));
    }

    @Override
    public void addDefaultParams(Request request) {
        // The parent's parameters are added first, and the device id and version come after them.
        super.addDefaultParams(request);
        String deviceId = IntentRouter.getDeviceId(getAppContext());
        // A missing device id is sent as "unknown" rather than omitted.
        request.addParam("device_id", IntentRouter.encode(deviceId != null ? deviceId : "unknown"));
        request.addParam("api_version", String.valueOf(1));
    }
}
