/*
 * An image entry: BaseGalleryItem state plus a preview URL and a full-size URL, each returned as
 * stored.
 */
package app.gallery.model;

public class ImageGalleryItem extends BaseGalleryItem implements ImageItem, MediaItem {

    public String previewUrl;
    public String fullUrl;

    @Override
    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public String getFullUrl() {
        return fullUrl;
    }
}
