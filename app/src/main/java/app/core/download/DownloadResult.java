/*
 * Value returned by FileDownloader.download, constructed with the target file and the
 * server-reported content length.
 */
package app.core.download;

import java.io.File;

public class DownloadResult {
    public DownloadResult(File file, long actualSize) {
    }
}
