/*
 * An identifiable item that exposes a preview image URL.
 */
package app.gallery.model;

public interface MediaItem extends Identifiable {

    String getPreviewUrl();
}
