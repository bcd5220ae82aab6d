/*
 * Marker interface for the poster; callers cast it to MainThreadExecutor before posting.
 */
package app.usecase.thread;

public interface MainThreadPoster {
}
