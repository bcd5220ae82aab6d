/*
 * Anything with a long id; MediaItem and ThumbnailItem build on it.
 */
package app.gallery.model;

public interface Identifiable {

    long getId();
}
