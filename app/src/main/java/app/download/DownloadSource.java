/*
 * Holds a download source as a url string or a local file; DownloadEnqueuer prefers the url.
 */
package app.download;

import java.io.File;

public abstract class DownloadSource implements RequestCreator2 {
    public File file;
    public String url;
}
