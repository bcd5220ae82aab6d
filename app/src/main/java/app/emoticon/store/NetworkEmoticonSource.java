/*
 * Fetches the emoticon set from the API with a GET request and parses it with EmoticonListParser.
 */
package app.emoticon.store;

import app.core.error.CodedApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;

public class NetworkEmoticonSource implements EmoticonSource {

    public final RequestExecutor client;
    public final EmoticonName config;
    public final EmoticonListParser serializer;

    public NetworkEmoticonSource(RequestExecutor client, EmoticonName config, EmoticonListParser serializer) {
        this.client = client;
        this.config = config;
        this.serializer = serializer;
    }

    @Override
    public EmoticonSet load() throws CodedApiException {
        // concat adds no separator, so config.value must already end where the path can be
        // appended. The declared CodedApiException propagates to the caller; EmoticonSyncTask
        // treats it as a skipped sync.
        String endpoint = config.value.concat("misc/get_memeticons");
        ApiRequest request = new ApiRequest(endpoint);
        request.method = "get";
        ApiResponse apiResponse = client.execute(request);
        EmoticonListParser emoticonserializer = serializer;
        return emoticonserializer.parseEmoticons(emoticonserializer.environment.parse(apiResponse));
    }
}
