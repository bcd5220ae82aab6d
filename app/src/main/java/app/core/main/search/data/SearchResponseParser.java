package app.core.main.search.data;

import app.core.main.search.model.Tag;
import app.feed.data.ApiResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the search endpoints' answers. responseParser checks the status and reads the body; the
 * tags arrays list tag names as strings, as the item tags and the user search do.
 */
public class SearchResponseParser {

    public final ApiResponseParser responseParser;

    public SearchResponseParser(ApiResponseParser responseParser) {
        this.responseParser = responseParser;
    }

    public List<Tag> parseTags(JSONArray tags) throws JSONException {
        final List<Tag> result = new ArrayList<>(tags.length());
        for (int i = 0; i < tags.length(); i++) {
            result.add(new Tag(tags.getString(i)));
        }
        return result;
    }
}
