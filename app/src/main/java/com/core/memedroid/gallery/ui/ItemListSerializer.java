package com.core.memedroid.gallery.ui;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.feed.data.ApiResponseParser;
import app.feed.data.ImagePost;
import app.feed.data.Item;
import app.feed.data.ItemJsonParser;
import app.feed.data.MediaItem;
import b.f.m.factories.AppComponent;
import b.f.m.factories.ComponentHolder;

/**
 * Carries a list of items as one string (a JSON array in the form the server sends them, read back
 * with the app's item parser). With preload, the items read back are put in the app's item cache,
 * so a gallery over their ids shows them without fetching them again.
 */
public class ItemListSerializer {

    public final AppComponent component;
    public final ItemJsonParser parser = new ItemJsonParser(new ApiResponseParser());

    public ItemListSerializer(Context context) {
        this.component = ((ComponentHolder) context.getApplicationContext()).getAppComponent();
    }

    public String serialize(List<Item> items) {
        JSONArray array = new JSONArray();
        for (Item item : items) {
            try {
                JSONObject json = new JSONObject();
                parser.writeItem(item, json);
                // 1 image, 2 animated, 3 video, as ItemJsonParser.parseItem reads them.
                if (item instanceof ImagePost) {
                    json.put("type", 1);
                    json.put("url", ((ImagePost) item).url);
                    json.put("thumbnail", ((ImagePost) item).thumbnailUrl);
                } else if (item instanceof MediaItem) {
                    MediaItem media = (MediaItem) item;
                    json.put("type", media.isAnimated ? 2 : 3);
                    json.put("url", media.url);
                    json.put("preview", media.previewUrl);
                    json.put("thumbnail", media.thumbnailUrl);
                }
                json.put("total_comments", item.commentCount);
                array.put(json);
            } catch (JSONException ignored) {
                // An item that cannot be written is left out.
            }
        }
        return array.toString();
    }

    /**
     * Items that fail to parse are dropped; an unreadable string gives an empty list.
     */
    public List<Item> deserialize(String itemsAsString, boolean preload) {
        List<Item> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(itemsAsString);
            for (int i = 0; i < array.length(); i++) {
                Item item = parser.parseItem(array.getJSONObject(i));
                if (item != null) {
                    item.cachedAt = component.clock().getCurrentTime();
                    items.add(item);
                    if (preload) {
                        component.itemCache().put(item);
                    }
                }
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        return items;
    }
}
