/*
 * Parses the get_app_status reply on top of the base screen parsing. When the base status is OK it
 * reads a server message and URL, the minimum app version, the licensing flag and an optional
 * warning popup; otherwise these fields keep the values they already had.
 */
package app.main;

import app.ui2.ConcreteScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStatusResponse extends ConcreteScreen {
    public String serverUrl;
    public String serverMessage;
    public boolean ignoreLicensing;
    public int minAppVersion;
    public WarningPopup warningPopup;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (!isOk()) {
            return;
        }
        serverMessage = json.optString("server_message");
        // isNull covers both a missing key and an explicit JSON null, giving null here, while
        // serverMessage via optString never becomes null.
        serverUrl = json.isNull("server_url") ? null : json.getString("server_url");

        minAppVersion = json.optInt("min_app_version", 0);

        // "report_errors" is read but not used
        json.optBoolean("report_errors", false);
        // A missing ignore_licensing counts as true; AppController stores this value unless the
        // reply is in debug mode.
        ignoreLicensing = json.optBoolean("ignore_licensing", true);

        WarningPopup parsedPopup = null;
        JSONObject popupJson = json.optJSONObject("warning_popup");
        if (popupJson != null) {
            // A JSONException inside the popup is logged and drops only the popup, so the rest of
            // the reply still parses.
            try {
                WarningPopup popup = new WarningPopup();
                popup.title = popupJson.optString("title");
                popup.message = popupJson.optString("message");
                popup.positiveButton = popupJson.isNull("pos_button") ? null
                        : popupJson.getString("pos_button");
                popup.negativeButton = popupJson.isNull("neg_button") ? null
                        : popupJson.getString("neg_button");
                popup.positiveButtonUrl = popupJson.isNull("pos_button_url")
                        ? null : popupJson.getString("pos_button_url");
                popup.negativeButtonUrl = popupJson.isNull("neg_button_url")
                        ? null : popupJson.getString("neg_button_url");
                parsedPopup = popup;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Assigned once after parsing, so a failed popup leaves null rather than a half-filled
        // object.
        warningPopup = parsedPopup;
    }
}
