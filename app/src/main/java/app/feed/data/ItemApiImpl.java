/*
 * Calls the feed item endpoints through a RequestExecutor and turns each response into Items with
 * ItemJsonParser. Every fetch follows the same path: build an ApiRequest with its params, execute
 * it, check the stat field, parse the items array, then stamp the items with one cachedAt time
 * through markFetched. Paged fetches also read an end-of-feed flag and return an ItemPage. A body
 * that cannot be read becomes ApiException 3018, while a non-zero stat becomes an ApiException
 * carrying that status.
 */
package app.feed.data;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemApiImpl implements ItemApi {
    public final ApiConfig config;
    public final RequestExecutor client;
    public final ItemJsonParser parser;
    public final ApiResponseParser responseChecker;

    public ItemApiImpl(ApiConfig config, RequestExecutor client, ItemJsonParser parser, ApiResponseParser responseChecker) {
        this.config = config;
        this.client = client;
        this.parser = parser;
        this.responseChecker = responseChecker;
    }

    @Override
    public List<Item> fetchByIds(List<Long> ids) throws ApiException {
        // The ids go out as a single JSON array param, in the order given.
        ApiRequest request = new ApiRequest("https://api.feed.example/item/get_items_by_id");
        request.method = "get";
        request.putParam("item_IDs", new JSONArray(ids));

        ApiResponse response = client.execute(request);
        final List<Item> items = parser.fetchItems(response);
        markFetched(items);
        return items;
    }

    @Override
    public List<Item> fetchLatest(int quantity, long from, int language, boolean addSeen) throws ApiException {
        ApiRequest request = new ApiRequest("https://api.feed.example/item/get_items");
        request.method = "post";
        request.putParam("quantity", quantity);
        request.putParam("language", language);
        // date_timestamp is sent only for a positive from, so 0 or a negative value leaves it out
        // of the request.
        if (from > 0) {
            request.putParam("date_timestamp", from);
        }
        // only_new is 1 when addSeen is true and 0 otherwise.
        request.putParam("only_new", addSeen ? 1 : 0);

        ApiResponse response = client.execute(request);
        final List<Item> items = parser.fetchItems(response);
        markFetched(items);
        return items;
    }

    @Override
    public ItemPage fetchByTag(String tag, int page, int language) throws ApiException {
        // The URL is built from config.baseUrl, so this call follows whatever base URL ApiConfig
        // holds.
        final ApiRequest request = new ApiRequest(config.baseUrl + "item/" + "get_items_by_tag");
        request.method = "get";
        request.putParam("language", language);
        request.putParam("page", page);
        request.putParam("tag", tag);

        final ApiResponse response = client.execute(request);
        // The status check runs first and also parses and caches the body, so the getJsonBody call
        // below reuses that result.
        parser.responseParser.checkStatus(response);

        final ItemPage page2;
        final List<Item> items2;
        try {
            final JSONObject json = parser.responseParser.getJsonBody(response);
            items2 = parser.parseItems(json.getJSONArray("items"));
            // A missing end_of_feed is read as false, meaning more pages follow.
            final boolean endOfFeed = json.optBoolean("end_of_feed", false);
            page2 = new ItemPage(items2, endOfFeed);
        } catch (JSONException e) {
            e.printStackTrace();
            // A missing or non-array items field ends up here and is reported as 3018, the same
            // code used for an unparsable body.
            throw new ApiException(3018);
        }

        // Items are stamped only after parsing has succeeded.
        markFetched(items2);
        return page2;
    }

    @Override
    public List<Item> fetchUserItems(String username, int quantity, long from) throws ApiException {
        final ApiRequest request = new ApiRequest("https://api.feed.example/item/get_user_uploaded_items");
        request.method = "post";
        request.putParam("username", username);
        request.putParam("quantity", quantity);
        // start is always sent, even when from is 0.
        request.putParam("start", from);

        ApiResponse response = client.execute(request);
        List<Item> items = parser.fetchItems(response);
        for (Item item : items) {
            // Items whose uploader is missing or null in the JSON take the requested username.
            item.uploader = item.uploader == null ? username : item.uploader;
        }
        markFetched(items);
        return items;
    }

    @Override
    public List<Item> fetchOfflineItems(int quantity, long from, int language, boolean addSeen) throws ApiException {
        final ApiRequest request = new ApiRequest("https://api.feed.example/item/get_items_offline_store");
        request.method = "post";
        request.putParam("quantity", quantity);
        request.putParam("language", language);
        if (from > 0) {
            request.putParam("date_timestamp", from);
        }
        request.putParam("only_new", addSeen ? 1 : 0);

        ApiResponse response = client.execute(request);
        final List<Item> items = parser.fetchItems(response);
        markFetched(items);
        return items;
    }

    @Override
    public ItemPage fetchRandom(int page, int language, boolean addSeen) throws ApiException {
        final ApiRequest request = new ApiRequest(config.baseUrl + "item/" + "get_random_items");
        request.method = "get";
        request.putParam("language", language);
        request.putParam("page", page);
        request.putParam("only_new", addSeen ? 1 : 0);

        final ApiResponse response = client.execute(request);
        parser.responseParser.checkStatus(response);

        final ItemPage page2;
        final List<Item> items2;
        try {
            final JSONObject json = parser.responseParser.getJsonBody(response);
            items2 = parser.parseItems(json.getJSONArray("items"));
            // The feed ends once page reaches max_pages. With max_pages 3, page 3 gives true and
            // page 2 gives false. A missing max_pages throws and becomes 3018.
            final boolean endOfFeed = json.getInt("max_pages") <= page;
            page2 = new ItemPage(items2, endOfFeed);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(3018);
        }

        markFetched(items2);
        return page2;
    }

    @Override
    public void vote(long id, VoteType type) throws ApiException {
        final ApiRequest request = new ApiRequest("https://api.feed.example/item/rate_item");
        request.method = "post";
        request.putParam("item_id", id);
        request.putParam("vote", type == VoteType.UPVOTE ? 1 : 0);

        final ApiResponse response = client.execute(request);
        // Only the status is checked, because the method uses nothing else from the body.
        responseChecker.checkStatus(response);
    }

    /**
     * One timestamp covers the whole batch, so items fetched together share a cachedAt and expire
     * together in MemoryItemCache.
     */
    public final void markFetched(List<Item> items) {
        final long timestamp = System.currentTimeMillis();
        for (final Item item : items) {
            item.cachedAt = timestamp;
        }
    }
}
