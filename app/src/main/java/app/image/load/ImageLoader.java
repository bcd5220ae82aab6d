/*
 * Declares the two entry points for starting a request from a URL string, either plain or as an
 * avatar.
 */
package app.image.load;

public interface ImageLoader {
    ImageRequest load(String url);
    ImageRequest loadAvatar(String url);
}
