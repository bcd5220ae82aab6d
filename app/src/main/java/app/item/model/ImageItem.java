/*
 * An item that also carries an image URL and a thumbnail URL.
 */
package app.item.model;

public interface ImageItem extends Item
{
    String getUrl();

    String getThumbnailUrl();
}
