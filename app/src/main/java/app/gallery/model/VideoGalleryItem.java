/*
 * A video entry: BaseGalleryItem state plus preview, full and video URLs and an autoplay flag, all
 * returned as stored.
 */
package app.gallery.model;

public class VideoGalleryItem extends BaseGalleryItem implements VideoItem, ThumbnailItem {

    public String previewUrl;
    public String fullUrl;
    public String videoUrl;

    /**
     * Defaults to false until set.
     */
    public boolean autoPlay;


    @Override
    public boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public String getFullUrl() {
        return fullUrl;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }
}
