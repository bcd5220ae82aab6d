/*
 * Item subtype for type 1 posts, holding the image URL and thumbnail URL that ItemJsonParser
 * reads.
 */
package app.feed.data;

public class ImagePost extends Item {
    public String url;
    public String thumbnailUrl;
}
