/*
 * Item subtype for types 2 and 3, holding the media, preview and thumbnail URLs, with isAnimated
 * set for type 2.
 */
package app.feed.data;

public class MediaItem extends Item {
    public String url;
    public String previewUrl;
    public String thumbnailUrl;
    public boolean isAnimated;
}
