/*
 * Turns item models into gallery items for the voting screen. toModel picks the gallery class from
 * the model's type and copyInto fills the fields all gallery items share, including the vote
 * state.
 */
package app.feed.vote;

import app.gallery.model.BaseGalleryItem;
import app.gallery.model.GalleryItem;
import app.gallery.model.ImageGalleryItem;
import app.gallery.model.VideoGalleryItem;
import app.item.model.BaseItem;
import app.item.model.ImageItem;
import app.item.model.Item;
import app.item.model.TextItem;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemMapper {

    /**
     * target must be a BaseGalleryItem and a non-null owner a BaseItem.OwnerImpl, or the casts
     * throw. Some fields are reused: tags become comments and isPublished becomes nsfw.
     */
    public final void copyInto(Item item, GalleryItem target) {
        BaseGalleryItem mapped = (BaseGalleryItem) target;
        mapped.itemId = item.getId();
        mapped.title = item.getTitle();

        final Item.Owner owner = item.getOwner();
        if (owner == null) {
            mapped.author = null;
        } else {
            final BaseItem.OwnerImpl ownerInfo = (BaseItem.OwnerImpl) owner;
            mapped.author = new BaseGalleryItem.Author(ownerInfo.name, ownerInfo.avatarUrl);
        }

        mapped.source = item.getSourceName();
        mapped.positiveVotes = item.getRatingSum();
        mapped.totalVotes = item.getRatingCount();
        mapped.timestamp = item.getUpdatedAt();
        mapped.selected = item.isHidden();
        mapped.comments = item.getTags();
        mapped.nsfw = item.isPublished();

        if (item.isFlagged()) {
            mapped.voteState = GalleryItem.VoteState.VOTED;
        } else {
            mapped.voteState = GalleryItem.VoteState.NOT_VOTED;
        }
    }

    /**
     * Image items are tested first; text items become video gallery items whose fullUrl,
     * previewUrl and videoUrl come from body, footer and subtitle. Any other type returns null.
     */
    public final BaseGalleryItem toModel(Item item) {
        if (item instanceof ImageItem) {
            final ImageItem imageItem = (ImageItem) item;
            final ImageGalleryItem mapped = new ImageGalleryItem();
            copyInto(imageItem, mapped);

            mapped.fullUrl = imageItem.getUrl();
            mapped.previewUrl = imageItem.getThumbnailUrl();

            return mapped;
        } else if (item instanceof TextItem) {
            final TextItem textItem = (TextItem) item;
            final VideoGalleryItem mapped = new VideoGalleryItem();
            copyInto(textItem, mapped);

            mapped.fullUrl = textItem.getBody();
            mapped.previewUrl = textItem.getFooter();
            mapped.videoUrl = textItem.getSubtitle();
            mapped.autoPlay = textItem.isEnabled();

            return mapped;
        }

        return null;
    }

    /**
     * Keeps toModel's null results, so the list has exactly one entry per input item, in order,
     * and an item of any other type appears as null.
     */
    public List<GalleryItem> toModels(Collection<Item> collection) {
        List<GalleryItem> models = new ArrayList<>(collection.size());
        for (Item item : collection) {
            models.add(toModel(item));
        }
        return models;
    }
}
