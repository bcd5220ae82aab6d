/*
 * Marker type for requests; executors cast it to ApiRequest.
 */
package app.core.request;

public interface Request {
}
