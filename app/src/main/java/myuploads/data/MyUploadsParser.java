/*
 * Turns the JSON body of a my-uploads response into a MyUploadsPage. The page holds three status
 * counts and the two item lists, and ItemJsonParser decodes each list.
 */
package myuploads.data;

import app.feed.data.ApiResponseParser;
import app.feed.data.ItemJsonParser;
import myuploads.data.MyUploadsSource.MyUploadsPage;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUploadsParser {

    public final ItemJsonParser itemMapper;
    public final ApiResponseParser service;

    public MyUploadsParser(ApiResponseParser service, ItemJsonParser itemMapper) {
        this.service = service;
        this.itemMapper = itemMapper;
    }

    public final MyUploadsPage parse(JSONObject json) throws JSONException {
        MyUploadsPage page = new MyUploadsPage();
        // Without a stats object all three counts become -1. Inside stats, a missing key reads as
        // 0 through optInt.
        if (json.has("stats")) {
            JSONObject stats = json.getJSONObject("stats");
            page.approvedCount = stats.optInt("approved");
            page.inModerationCount = stats.optInt("in_moderation");
            page.rejectedCount = stats.optInt("rejected");
        } else {
            page.approvedCount = -1;
            page.inModerationCount = -1;
            page.rejectedCount = -1;
        }
        page.itemsInModeration = json.has("items_in_moderation")
                ? itemMapper.parseItems(json.getJSONArray("items_in_moderation"))
                : new ArrayList<>();
        // A missing section yields an empty list. The published fallback is immutable, so callers
        // must copy it before adding, as MyUploadsRepository does.
        page.publishedItems = json.has("published_items")
                ? itemMapper.parseItems(json.getJSONArray("published_items"))
                : Collections.emptyList();
        return page;
    }
}
