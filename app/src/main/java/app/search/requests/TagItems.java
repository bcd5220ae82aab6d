package app.search.requests;

import app.core.main.search.model.Tag;
import app.search.results.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the lookup's tags into list rows, in the same order.
 */
public final class TagItems {

    private TagItems() {
    }

    public static List<TagItem> from(List<Tag> tags) {
        final List<TagItem> items = new ArrayList<>(tags.size());
        for (Tag tag : tags) {
            items.add(new TagItem(tag.name));
        }
        return items;
    }
}
