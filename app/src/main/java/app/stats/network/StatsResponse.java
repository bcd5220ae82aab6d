/*
 * Parses a server reply that lists stat values into a list of id and value pairs, after the base
 * response has parsed its own fields.
 */
package app.stats.network;

import android.util.Pair;

import net.rentarex.DefaultResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsResponse extends DefaultResponse {
    public List<Pair<Integer, Float>> stats;

    @Override
    public void parseJson(JSONObject data) throws JSONException {
        super.parseJson(data);
        // The list is built only for an ok reply; otherwise stats keeps its earlier value, which
        // is null for a fresh response.
        if (isOk()) {
            // A missing stats array, or an entry without id or value, throws JSONException.
            JSONArray statsArray = data.getJSONArray("stats");
            List<Pair<Integer, Float>> list = new ArrayList(statsArray.length());

            for (int i = 0; i < statsArray.length(); i++) {
                JSONObject statObj = statsArray.getJSONObject(i);
                int id = statObj.getInt("id");
                // JSON numbers are read as double and narrowed to float, the type Stat.updateValue
                // takes.
                float value = (float) statObj.getDouble("value");
                list.add(new Pair(id, value));
            }
            this.stats = list;
        }
    }
}
