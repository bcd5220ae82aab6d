/*
 * A gallery item that also offers a full URL, a video URL and an autoplay flag.
 */
package app.gallery.model;

public interface VideoItem extends GalleryItem {

    boolean isAutoPlay();

    String getFullUrl();

    String getVideoUrl();
}
