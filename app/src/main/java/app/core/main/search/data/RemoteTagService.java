/*
 * Fetches tag lists from the server: the popular tags for a language, and the tags matching a
 * search query. Both methods build a GET ApiRequest under config.baseUrl plus "tag/", send it
 * through the RequestExecutor, hand the response to the parser's status check, and then turn the
 * body's "tags" array into Tag objects with parseTags. Only JSONException is caught, so anything
 * thrown by the request or the status check reaches the caller unchanged.
 */
package app.core.main.search.data;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;
import app.feed.data.ApiConfig;
import app.core.main.search.model.Tag;

import java.util.List;

import org.json.JSONException;

public class RemoteTagService implements TagService {

    public final RequestExecutor request;
    public final SearchResponseParser parser;
    public final ApiConfig config;

    public RemoteTagService(ApiConfig config, RequestExecutor request, SearchResponseParser parser) {
        this.config = config;
        this.request = request;
        this.parser = parser;
    }

    @Override
    public List<Tag> getPopularTags(int language) throws ApiException {
        // The URL is baseUrl + "tag/get_popular_tags", so baseUrl must end with a slash.
        String endpoint = config.baseUrl + "tag/";
        String url = endpoint + "get_popular_tags";
        ApiRequest r = new ApiRequest(url);
        r.method = "get";
        r.putParam("language", language);

        ApiResponse response = request.execute(r);
        // Validation runs before any JSON is read.
        parser.responseParser.checkStatus(response);
        // Any JSONException raised in this try ends in the same 3018 error, whether it comes from
        // reading the body, finding the array or parseTags itself.
        try {
            return parser.parseTags(parser.responseParser.getJsonBody(response).getJSONArray("tags"));
        } catch (JSONException e) {
            // A missing or malformed tags array becomes ApiException 3018.
            throw new ApiException(3018);
        }
    }

    /**
     * Same flow as getPopularTags, except for the search_tags endpoint and the added query
     * parameter.
     */
    @Override
    public List<Tag> searchTags(String query, int language) throws ApiException {
        String endpoint = config.baseUrl + "tag/";
        String url = endpoint + "search_tags";
        ApiRequest r = new ApiRequest(url);
        r.method = "get";
        r.putParam("language", language);
        // The query is sent unchanged; only the repository's cache key is lowercased.
        r.putParam("query", query);

        ApiResponse response = request.execute(r);
        parser.responseParser.checkStatus(response);
        try {
            return parser.parseTags(parser.responseParser.getJsonBody(response).getJSONArray("tags"));
        } catch (JSONException e) {
            throw new ApiException(3018);
        }
    }

}
