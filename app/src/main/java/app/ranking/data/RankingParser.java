/*
 * Turns an ApiResponse into a RankingList of RankingEntry items taken from the ranking_positions
 * array. Any JSON error becomes an ApiException.
 */
package app.ranking.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.ranking.load.model.RankingArrayList;
import app.ranking.load.model.RankingEntry;
import app.ranking.load.model.RankingList;

public class RankingParser {

	public RankingList parseResponse(ApiResponse response) throws ApiException {
		try {
			// Uses the already parsed JSON when it is an object; otherwise, for example when json
			// is null or an array, it parses the raw body text.
			Object json = response.json;
			if (json instanceof JSONObject) {
				return parseRanking((JSONObject) json);
			}
			else {
				JSONObject object = new JSONObject(response.body);
				return parseRanking(object);
			}
		} catch (JSONException e) {
			// Error code 3018 marks a parse failure; copying the JSON exception's stack trace
			// makes the trace point at the parse site.
			ApiException apiException = new ApiException(3018, e);
			e.getLocalizedMessage();
			apiException.setStackTrace(e.getStackTrace());
			throw apiException;
		} 
	}

	public RankingList parseRanking(JSONObject root) throws JSONException {
		RankingArrayList rankingList = new RankingArrayList();
		// getJSONArray throws if the key is missing, so a response without ranking_positions fails
		// as a whole instead of yielding an empty list.
		JSONArray array = root.getJSONArray("ranking_positions");

		for(int i = 0; i < array.length(); i++) {
			JSONObject streamObj = array.getJSONObject(i);
			RankingEntry entry = new RankingEntry();
			// position and score are required; getInt throws on a missing key. The other fields
			// fall back to defaults.
			entry.position = streamObj.getInt("position");
			entry.username = streamObj.optString("username");
			// isNull is true for a missing key or a JSON null, so either case stores a Java null
			// for the avatar and the country.
			String avatar = streamObj.isNull("user_avatar_thumb") ? null : streamObj.getString("user_avatar_thumb");
			entry.avatarUrl = avatar;
			String country = streamObj.isNull("country") ? null : streamObj.getString("country");
			entry.countryCode = country;
			entry.score = streamObj.getInt("score");
			// A missing delta becomes 0 and a missing requesting_user becomes false.
			entry.delta = streamObj.optInt("delta");
			entry.currentUser = streamObj.optBoolean("requesting_user");
			rankingList.add(entry);
		}
		return rankingList;
	}

}
