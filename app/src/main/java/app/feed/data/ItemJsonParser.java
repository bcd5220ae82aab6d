/*
 * Converts between feed item JSON and Item objects. fetchItems checks the response status, pulls
 * out the items array and hands it to parseItems. parseItems returns nothing when an integrity
 * filter is present and reports invalid; otherwise it parses each entry with parseItem, which
 * drops entries of unknown type or with broken fields. readItemFields fills the shared Item
 * fields, and writeItem writes them back under the same keys.
 */
package app.feed.data;

import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.integrity.IntegrityChecker;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemJsonParser {
    public final ApiResponseParser responseParser;
    public final IntegrityChecker filter;

    public ItemJsonParser(ApiResponseParser responseParser) {
        this.responseParser = responseParser;
        // Without a filter, parseItems skips the integrity check.
        this.filter = null;
    }

    public ItemJsonParser(ApiResponseParser responseParser, IntegrityChecker filter) {
        this.responseParser = responseParser;
        this.filter = filter;
    }

    public final String optString(JSONObject json, String key) throws JSONException {
        // A missing key and an explicit JSON null both yield null.
        return json.isNull(key) ? null : json.getString(key);
    }

    public final void readItemFields(JSONObject json, Item item) throws JSONException {
        item.id = json.optLong("id");
        item.uploader = optString(json, "uploader");
        // The JSON timestamp is in seconds, so 1700000000 becomes 1700000000000; a missing value
        // gives 0.
        item.createdAt = json.optLong("timestamp") * 1000;
        item.votes = json.optInt("votes");
        item.positiveVotes = json.optInt("pvotes");

        String languageTag = optString(json, "language");
        // Lowercasing with Locale.US keeps the result independent of the device locale's case
        // rules.
        item.language = languageTag == null ? languageTag : languageTag.toLowerCase(Locale.US);

        item.title = optString(json, "title");
        // Any positive number counts as true, while 0 or a missing key gives false.
        item.visited = json.optInt("visited") > 0;
        item.voted = json.optInt("voted") > 0;
        // A missing status defaults to 1, which matches writeItem leaving status out when it is 1.
        item.status = json.optInt("status", 1);
        item.commentCount = json.optInt("total_comments", 0);

        final JSONArray tags = json.optJSONArray("tags");
        final List<String> tagList = new ArrayList<>();
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) {
                // Entries that getString rejects are skipped so one bad tag does not fail the
                // item; with no tags array the list stays empty.
                try {
                    tagList.add(tags.getString(i));
                } catch (JSONException ignored) {
                }
            }
        }
        item.tags = tagList;
    }

    public final Item parseItem(JSONObject json) {
        try {
            Item item;
            // 1 = image post, 2 = animated media, 3 = media
            final int type = json.optInt("type", 1);
            // Unknown types return null and are dropped by parseItems; a missing type defaults to
            // 1 and parses as an image post.
            switch (type) {
                case 1: {
                    final ImagePost post = new ImagePost();
                    readItemFields(json, post);
                    post.url = optString(json, "url");
                    post.thumbnailUrl = optString(json, "thumbnail");
                    item = post;
                    break;
                }
                case 2: {
                    final MediaItem media = parseMediaItem(json);
                    // Type 2 reads the same fields as type 3 and differs only in isAnimated.
                    media.isAnimated = true;
                    item = media;
                    break;
                }
                case 3: {
                    item = parseMediaItem(json);
                    break;
                }
                default:
                    return null;
            }

            return item;
        } catch (JSONException e) {
            return null;
        }
    }

    public final MediaItem parseMediaItem(JSONObject json) throws JSONException {
        final MediaItem media = new MediaItem();
        readItemFields(json, media);
        media.url = optString(json, "url");
        media.previewUrl = optString(json, "preview");
        media.thumbnailUrl = optString(json, "thumbnail");
        return media;
    }

    /**
     * Writes the common Item fields under the keys readItemFields reads, with createdAt truncated
     * back to whole seconds (1500 ms becomes 1). Subtype URLs and commentCount are not written.
     */
    public final void writeItem(Item item, JSONObject json) throws JSONException {
        json.put("id", item.id);
        json.put("uploader", item.uploader);
        json.put("timestamp", item.createdAt / 1000);
        json.put("votes", item.votes);
        json.put("pvotes", item.positiveVotes);
        json.put("title", item.title);
        json.put("language", item.language);
        json.put("visited", item.visited ? 1 : 0);
        json.put("voted", item.voted ? 1 : 0);
        json.put("tags", new JSONArray(item.tags));

        // Status 1 is left out because readItemFields restores a missing status as 1.
        if (item.status != 1) {
            json.put("status", item.status);
        }
    }

    public List<Item> parseItems(JSONArray tasks) throws JSONException {
        // An invalid filter yields an empty list, so callers see no items instead of an error.
        if (filter != null && !filter.isValid()) {
            return new ArrayList<>();
        }

        final List<Item> result = new ArrayList<>();
        for (int i = 0; i < tasks.length(); i++) {
            // getJSONObject throws for a non-object entry and fails the whole array, whereas a
            // broken item object is only skipped by parseItem.
            final JSONObject itemJson = tasks.getJSONObject(i);
            final Item item = parseItem(itemJson);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public List<Item> fetchItems(ApiResponse response) throws ApiException {
        // A non-zero stat throws before the items array is touched.
        responseParser.checkStatus(response);
        try {
            final JSONObject json = responseParser.getJsonBody(response);
            return parseItems(json.getJSONArray("items"));
        } catch (JSONException e) {
            // A missing items array or a non-object entry is reported as 3018.
            e.printStackTrace();
            throw new ApiException(3018);
        }
    }
}
