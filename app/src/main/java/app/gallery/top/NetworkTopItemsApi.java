/*
 * Fetches one page of top items from the remote API. It builds a POST request with the index
 * range, the period name and the language, and runs it through the RequestExecutor. The response
 * is parsed with ItemJsonParser, and each parsed item is stamped with one shared fetch time.
 */
package app.gallery.top;

import java.util.List;

import app.feed.data.Item;
import app.feed.data.ItemJsonParser;
import app.subscriptions.data.SubscriptionUsersParser;
import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;

/**
 * Posts a top-items request and stamps the returned items with the fetch time.
 */
public class NetworkTopItemsApi implements TopItemsApi
{

    public final RequestExecutor client;
    public final ItemJsonParser mapper;

    public NetworkTopItemsApi(RequestExecutor client,
                              SubscriptionUsersParser mapper,
                              ItemJsonParser mapper1) {
        this.client = client;
        this.mapper = mapper1;
    }

    @Override
    public List<Item> fetchItems(Period period, int offset, int size, int language)
            throws ApiException {

        final ApiRequest request = new ApiRequest("https://api.host.example/item/get_top_items");
        request.method = "post";

        // The range is sent as start and end, with end = offset + size. For example, offset 41 and
        // size 40 send start 41 and end 81.
        request.putParam("start", offset);
        request.putParam("end", offset + size);

        String periodString;
        // DAY and any value not named in the cases are sent as Day.
        switch (period) {
            case MONTH:
                periodString = "Month";
                break;
            case WEEK:
                periodString = "Week";
                break;
            case EVER:
                periodString = "Ever";
                break;
            case DAY:
            default:
                periodString = "Day";
                break;
        }

        request.putParam("period", periodString);
        request.putParam("language", language);

        // execute and the parser may throw ApiException. It propagates to the caller before any
        // item is stamped.
        final ApiResponse response = client.execute(request);

        final List<Item> items = mapper.fetchItems(response);

        final long currentTimeMillis = System.currentTimeMillis();
        for (Item item : items) {
            // createdAt is already in milliseconds (ItemJsonParser scales the seconds sent).
            // All items share a single fetch time.
            item.cachedAt = currentTimeMillis;
        }

        return items;
    }

}
