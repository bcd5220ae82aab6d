/*
 * Talks to the moderation backend over HTTP. Each method builds a POST ApiRequest with form
 * parameters and sends it through the RequestExecutor. fetchItems then parses the response into
 * items with ItemJsonParser, while vote only has ApiResponseParser check the response status.
 */
package report.moderation;

import app.feed.data.ApiResponseParser;
import app.feed.data.Item;
import app.feed.data.ItemJsonParser;
import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;

import java.util.List;

public class HttpModerationApi implements ModerationApi {

	public final RequestExecutor httpClient;

	public final ItemJsonParser itemMapper;

	public final ApiResponseParser responseHandler;

	public HttpModerationApi(RequestExecutor httpClient, ItemJsonParser itemMapper, ApiResponseParser responseHandler) {
		this.httpClient = httpClient;
		this.itemMapper = itemMapper;
		this.responseHandler = responseHandler;
	}

	@Override
	public List<Item> fetchItems(int quantity, int language) throws ApiException {
		ApiRequest apiRequest = new ApiRequest("https://appv2.example/item/get_items_to_moderate");
		apiRequest.method = "post";

		apiRequest.putParam("quantity", quantity);
		apiRequest.putParam("language", language);

		final ApiResponse response = httpClient.execute(apiRequest);
		final List<Item> items = itemMapper.fetchItems(response);

		// Read once after parsing, so every item in the batch gets the same cachedAt.
		final long now = System.currentTimeMillis();
		// createdAt is already in milliseconds: ItemJsonParser scales the server's seconds.
		for (Item item : items) {
			item.cachedAt = now;
		}

		return items;
	}

	@Override
	public void vote(long itemId, VoteType vote) throws ApiException {
		ApiRequest apiRequest = new ApiRequest("https://appv2.example/item/moderate_item");
		apiRequest.method = "post";

		apiRequest.putParam("item_id", itemId);
		apiRequest.putParam("vote", vote.value);

		ApiResponse response = httpClient.execute(apiRequest);
		responseHandler.checkStatus(response);
	}

}
