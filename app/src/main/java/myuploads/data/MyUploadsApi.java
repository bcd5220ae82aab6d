/*
 * Fetches one page of the user's uploads with a single POST and hands the JSON body to
 * MyUploadsParser. The request asks for each of the two sections, items in moderation and
 * published items, only when that section's offset is zero or more. A caller can therefore ask for
 * either section or both.
 */
package myuploads.data;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;

import org.json.JSONException;

public class MyUploadsApi implements MyUploadsSource {

    private static final String URL = "https://api.example/item/get_my_uploaded_items";

    public final RequestExecutor client;
    public final MyUploadsParser parser;

    public MyUploadsApi(RequestExecutor client, MyUploadsParser parser) {
        this.client = client;
        this.parser = parser;
    }

    @Override
    public MyUploadsPage fetchPage(int offset1, int size1, int offset2, int size2) throws ApiException {
        ApiRequest request = new ApiRequest(URL);
        request.method = "post";
        // A negative offset leaves out both of that section's keys, so its size is ignored.
        // MyUploadsRepository passes -1 here to skip a section.
        if (offset1 >= 0) {
            request.putParam("items_in_moderation_offset", offset1);
            request.putParam("items_in_moderation_quantity", size1);
        }

        if (offset2 >= 0) {
            request.putParam("published_items_offset", offset2);
            request.putParam("published_items_quantity", size2);
        }

        ApiResponse response = client.execute(request);
        parser.service.checkStatus(response);
        try {
            return parser.parse(parser.service.getJsonBody(response));
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed body reaches callers as an ApiException, the only checked exception
            // fetchPage declares.
            throw new ApiException(3018);
        }
    }
}
