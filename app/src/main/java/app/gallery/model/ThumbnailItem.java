/*
 * An identifiable item with a preview URL; it is a type distinct from MediaItem even though both
 * declare the same method.
 */
package app.gallery.model;

public interface ThumbnailItem extends Identifiable {

    String getPreviewUrl();
}
