/*
 * Lists the URLs an item depends on: one for an image item, two (body, then subtitle) for a text
 * item, and none for any other type or for null, since instanceof is false for null.
 */
package offline.cache;

import app.item.model.ImageItem;
import app.item.model.Item;
import app.item.model.TextItem;

import java.util.ArrayList;
import java.util.List;

public class UrlExtractor {

    public List<String> extractUrls(Item item) {
        List<String> urls = new ArrayList<>();

        if (item instanceof ImageItem) {
            ImageItem image = (ImageItem) item;
            urls.add(image.getUrl());
        } else if (item instanceof TextItem) {
            TextItem text = (TextItem) item;
            String body = text.getBody();
            String subtitle = text.getSubtitle();
            // Values are added exactly as returned, so the list can contain null entries.
            urls.add(body);
            urls.add(subtitle);
        }

        return urls;
    }
}
