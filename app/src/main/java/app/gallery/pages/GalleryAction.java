/*
 * Enumerates seven gallery actions: adding and removing a favourite, the uploader's profile,
 * download, report, share and comments.
 */
package app.gallery.pages;

public enum GalleryAction {
    ADD_FAVORITE,
    REMOVE_FAVORITE,
    UPLOADERS_PROFILE,
    DOWNLOAD,
    REPORT,
    SHARE,
    COMMENTS;
}
