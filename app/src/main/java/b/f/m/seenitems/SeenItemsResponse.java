/*
 * Server reply for register_seen_items. items_registered is read only on success and is 0 when the
 * key is missing, since optInt defaults to 0.
 */
package b.f.m.seenitems;

import app.ui2.ConcreteScreen;

import org.json.JSONException;
import org.json.JSONObject;

public class SeenItemsResponse extends ConcreteScreen {

    public int itemsRegistered;

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        super.parseJson(json);
        if (this.isSuccessful()) {
            this.itemsRegistered = json.optInt("items_registered");
        }
    }
}
