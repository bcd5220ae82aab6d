/*
 * A gallery item with a preview URL and a full-size URL.
 */
package app.gallery.model;

public interface ImageItem extends GalleryItem, MediaItem {

    String getFullUrl();
}
