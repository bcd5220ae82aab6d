/*
 * Declares an empty interface that FileCache implements and DownloadManager holds as its cache
 * strategy.
 */
package app.download;

public interface CacheStrategy {
}
