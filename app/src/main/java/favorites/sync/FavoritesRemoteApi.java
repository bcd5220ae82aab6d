/*
 * Implements both favorites calls with one POST to the sync endpoint. Each request sends the
 * version, the add and delete id lists as JSON arrays, an offset and a quantity. A push asks for
 * offset 0 and quantity 1, while a page fetch sends empty lists with the caller's paging values.
 * The response status is checked through the holder's parser, and the body's version, up-to-date
 * flag and items become a SyncSnapshot.
 */
package favorites.sync;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import sync.queue.model.ItemId;
import sync.queue.model.ItemIdState;

public class FavoritesRemoteApi implements FavoritesApi {
  public final RequestExecutor httpClient;
  public final SyncClientHolder clientHolder;

  public FavoritesRemoteApi(RequestExecutor httpClient, SyncClientHolder clientHolder) {
    this.httpClient = httpClient;
    this.clientHolder = clientHolder;
  }

  @Override
  public SyncFlags sendChanges(int currentVersion, List<Long> additions, List<Long> deletions)
      throws ApiException {
    SyncSnapshot result = postSync(additions, deletions, currentVersion, 0, 1);

    SyncFlags status = new SyncFlags();
    status.version = result.version;
    // The server's client_up_to_date value lands in the field named dirty, and
    // FavoritesSyncManager treats true as an accepted push.
    status.dirty = result.complete;

    return status;
  }

  @Override
  public ItemIdState fetchPage(int version, int offset, int size) throws ApiException {
    SyncSnapshot result = postSync(Collections.<Long> emptyList(), Collections.<Long> emptyList(),
        version, offset, size);

    ItemIdState state = new ItemIdState();
    state.addAll(result.items);
    state.version = result.version;

    return state;
  }

  public final SyncSnapshot postSync(List<Long> additions, List<Long> deletions,
      int currentVersion, int offset, int quantity) throws ApiException {
    ApiRequest apiRequest = new ApiRequest("https://api.app.example/favorite/sync_favorites");
    apiRequest.method = "post";
    apiRequest.putParam("version", currentVersion);
    apiRequest.putParam("to_add", new JSONArray(additions).toString());
    apiRequest.putParam("to_delete", new JSONArray(deletions).toString());
    apiRequest.putParam("offset", offset);
    apiRequest.putParam("quantity", quantity);

    ApiResponse resp = httpClient.execute(apiRequest);
    clientHolder.client.checkStatus(resp);
    JSONObject jBody = clientHolder.client.getJsonBody(resp);

    SyncSnapshot result = new SyncSnapshot();
    try {
      result.version = jBody.getInt("version");
      result.complete = jBody.getBoolean("client_up_to_date");
      JSONArray jItems = jBody.getJSONArray("items");

      ArrayList<ItemId> items = new ArrayList<>();
      for (int i = 0; i < jItems.length(); i++) {
        long itemId = jItems.getJSONObject(i).getLong("id");
        // Timestamps are divided by 1000 with truncation, so 2500 becomes 2.
        long timestamp = jItems.getJSONObject(i).getLong("timestamp") / 1000;
        items.add(new ItemId(itemId, timestamp));
      }

      result.items = items;
    } catch (JSONException e) {
      // Any missing or mistyped field, including the items array, surfaces as an ApiException with
      // code 3018 rather than a JSONException.
      throw new ApiException(3018);
    }

    return result;
  }

}
