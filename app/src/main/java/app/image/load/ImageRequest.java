/*
 * Marks a configurable image request and defines the success and error callback used when loading
 * into a view.
 */
package app.image.load;

public interface ImageRequest {
    interface Callback2 {
        void onSuccess();
        void onError();
    }
}
