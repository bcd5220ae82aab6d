package app.gallery.list;

/**
 * Gallery screen abstraction.
 */
public interface Screen {
}
