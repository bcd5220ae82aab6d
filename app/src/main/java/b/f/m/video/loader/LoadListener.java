/*
 * Lets video loader listeners be passed wherever a DownloadCallback is required, such as enqueue.
 */
package b.f.m.video.loader;

import app.download.DownloadCallback;

public interface LoadListener extends DownloadCallback {
}
