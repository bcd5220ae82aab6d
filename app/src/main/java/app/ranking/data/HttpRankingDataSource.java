/*
 * Fetches overall and weekly ranking lists over HTTP. Each call builds a GET request with a
 * 180-second cache limit, runs it through the RequestExecutor and hands the response to
 * RankingParser. Failures are logged and passed on to the caller unchanged.
 */
package app.ranking.data;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.CacheConfig;
import app.core.request.RequestExecutor;
import app.ranking.load.model.RankingList;

public class HttpRankingDataSource implements RankingDataSource {

    private static final String BASE_URL = "https://api.example";
    /**
     * 3 * 60 = 180 seconds; both requests use it as the cache's maximum age.
     */
    private static final int CACHE_TIME_SECONDS = 3 * 60;

    public final RequestExecutor client;
    public final RankingParser parser;

    public HttpRankingDataSource(RequestExecutor client, RankingParser parser) {
        this.client = client;
        this.parser = parser;
    }

    @Override
    public RankingList getRanking() throws ApiException {
        // A new request and cache config are built on every call, so no request state is shared
        // between calls.
        final ApiRequest request = new ApiRequest(BASE_URL + "//stats/get_ranking");
        request.method = "get";
        final CacheConfig cache = new CacheConfig();
        cache.maxAgeSeconds = CACHE_TIME_SECONDS;
        request.cacheConfig = cache;

        try {
            final ApiResponse response = client.execute(request);
            return parser.parseResponse(response);
        } catch (ApiException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public RankingList getWeeklyRanking() throws ApiException {
        final ApiRequest request = new ApiRequest(BASE_URL + "//stats/get_ranking");
        request.method = "get";
        // The type=week parameter is the only difference from getRanking; the path and caching are
        // the same.
        request.putParam("type", "week");
        final CacheConfig cache = new CacheConfig();
        cache.maxAgeSeconds = CACHE_TIME_SECONDS;
        request.cacheConfig = cache;

        try {
            final ApiResponse response = client.execute(request);
            return parser.parseResponse(response);
        } catch (ApiException e) {
            e.printStackTrace();
            throw e;
        }
    }
}
