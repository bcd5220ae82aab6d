/*
 * Converts feed items between the stored entity classes of this package and the item model
 * classes, in both directions. fillModel and fillEntity copy the fields shared by all items,
 * several of them under other names, and toModels picks a model class per entity subclass before
 * adding that subclass's own fields.
 */
package app.feed.data;

import app.item.model.BaseItem;
import app.item.model.CaseInsensitiveTag;
import app.item.model.Item.Status2;
import app.item.model.TextPost;
import app.item.model.Tag;
import app.paging.util.AuthHolder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class ItemMapper {
    /**
     * dst must be a BaseItem or the cast throws. Fields move under other names: createdAt becomes
     * updatedAt, cachedAt becomes createdAt, visited becomes hidden, voted becomes flagged and
     * commentCount becomes score.
     */
    public final void fillModel(Item src, app.item.model.Item dst) {
        final BaseItem item = (BaseItem) dst;
        item.itemId = src.id;
        item.title = src.title;
        item.owner = src.uploader == null ? null :
                new BaseItem.OwnerImpl(src.uploader, AuthHolder.resolve(src.uploader, true));
        item.ratingCount = src.votes;
        item.sourceName = src.language;
        item.ratingSum = src.positiveVotes;
        item.updatedAt = src.createdAt;
        item.createdAt = src.cachedAt;
        item.hidden = src.visited;
        item.flagged = src.voted;
        item.score = src.commentCount;
        // Stored codes 1, 0 and 2 map to PUBLISHED, READY_FOR_PUBLISH and MODERATING; any other
        // code, such as 5, is read as PUBLISHED.
        item.status = src.status == 1 ? Status2.PUBLISHED :
                src.status == 0 ? Status2.READY_FOR_PUBLISH :
                        src.status == 2 ? Status2.MODERATING : Status2.PUBLISHED;

        final List<Tag> tags = new ArrayList<>(src.tags.size());
        for (final String entry : src.tags) {
            tags.add(new CaseInsensitiveTag(entry));
        }
        item.tags = tags;
    }

    /**
     * Reverses the renames of fillModel for the fields written here: updatedAt goes back to
     * createdAt and createdAt to cachedAt.
     */
    public final void fillEntity(app.item.model.Item src, Item dst) {
        dst.id = src.getId();
        dst.title = src.getTitle();
        dst.uploader = src.getOwnerName();
        dst.language = src.getSourceName();
        dst.votes = src.getRatingCount();
        dst.positiveVotes = src.getRatingSum();
        dst.createdAt = src.getUpdatedAt();
        dst.cachedAt = src.getCreatedAt();
        dst.visited = src.isHidden();
        dst.voted = src.isFlagged();

        final Collection<Tag> tags = src.getTags();
        final List<String> copy = new ArrayList<>(tags.size());
        for (Tag entry : tags) {
            // Lower-casing with Locale.US gives the same result on every device; under a Turkish
            // default locale "I" would otherwise become a dotless i.
            copy.add(entry.getName().toLowerCase(Locale.US));
        }
        dst.tags = copy;

        // status ordinal 1 maps to 0, ordinal 2 maps to 2, anything else to 1
        final int ordinal = src.getStatus().ordinal();
        dst.status = ordinal == 1 ? 0 : ordinal == 2 ? 2 : 1;
    }

    /**
     * Returns the models in input order; entities that are neither ImagePost nor MediaItem are
     * dropped, so the list may be shorter than the input.
     */
    public List<app.item.model.Item> toModels(Collection<Item> src) {
        final List<app.item.model.Item> dst = new ArrayList<>(src.size());
        for (Item srcItem : src) {
            app.item.model.Item dstItem = null;

            if (srcItem instanceof ImagePost) {
                final ImagePost post = (ImagePost) srcItem;
                final app.item.model.ImagePost item = new app.item.model.ImagePost();
                fillModel(post, item);
                item.url = post.url;
                item.previewUrl = post.thumbnailUrl;
                dstItem = item;
            } else if (srcItem instanceof MediaItem) {
                final MediaItem media = (MediaItem) srcItem;
                final TextPost textPost = new TextPost();
                fillModel(media, textPost);
                textPost.body = media.url;
                textPost.subtitle = media.previewUrl;
                textPost.footer = media.thumbnailUrl;
                textPost.enabled = media.isAnimated;
                dstItem = textPost;
            }

            if (dstItem != null) {
                dst.add(dstItem);
            }
        }

        return dst;
    }
}
