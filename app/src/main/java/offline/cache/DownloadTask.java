/*
 * Downloads whichever of an item's URLs are not yet in offline storage, then reports to a
 * callback. The request and callback fields must be set before run. run filters the URLs through
 * CacheStatusChecker and fetches each missing one into a temp file beside its target in the first
 * offline directory. It then renames the file into place and marks the URL cached. The first
 * failure stops the loop; afterwards one callback method fires, and a storage-change event is
 * posted only if at least one file arrived.
 */
package offline.cache;

import android.content.Context;
import android.net.Uri;

import app.core.download.FileDownloader;
import app.core.error.ApiException;
import app.item.model.Item;
import app.offline.events.OfflineEvents;
import app.util.callback.Callback2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask implements Runnable {
    public final UrlExtractor extractor;
    public final CacheStatusChecker checker;
    public final OfflineFileStore fileStore;
    public final OfflineEvents pendingStore;

    public DownloadTask(Context context, UrlExtractor extractor, CacheStatusChecker checker, OfflineFileStore fileStore, OfflineEvents pendingStore) {
        this.extractor = extractor;
        this.checker = checker;
        this.fileStore = fileStore;
        this.pendingStore = pendingStore;
    }

    public Callback2<Item, ApiException> callback;
    public Item request;

    @Override
    public void run() {
        List<String> urls = extractor.extractUrls(this.request);
        List<String> uncached = new ArrayList<>();
        for (String url : urls) {
            if (!checker.isFileCached(url)) {
                uncached.add(url);
            }
        }

        boolean allSucceeded = true;
        boolean downloadedSomething = false;
        try {
            for (String url : uncached) {
                File target = null;
                File temp = null;
                try {
                    target = fileStore.getFile(url);
                    // Creating the temp file in the target's own directory keeps renameTo within
                    // one filesystem, where it moves rather than copies.
                    temp = File.createTempFile("download", null, target.getParentFile());

                    FileDownloader downloader = new FileDownloader();
                    downloader.download(Uri.parse(url), temp.getAbsolutePath(), null);

                    // renameTo can fail when the destination already exists, so any older copy is
                    // removed first.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("Could not move download to " + target);
                    }
                    // Updates the shared status map so later isFileCached calls see this file
                    // without probing the disk.
                    checker.setCached(url, true);
                    downloadedSomething = true;
                } catch (InterruptedException e) {
                    // An interrupted download stops the loop and the callback gets an error
                    e.printStackTrace();
                    // Restores the interrupt flag that the exception cleared, so whoever owns the
                    // pool thread can still see it.
                    Thread.currentThread().interrupt();
                    allSucceeded = false;
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    allSucceeded = false;
                    break;
                } finally {
                    if (temp != null) {
                        // After a successful rename the temp path no longer exists, so this delete
                        // only removes a partial download.
                        temp.delete();
                    }
                }
            }
        } finally {
            // An item whose URLs were all cached already still gets onSuccess, but without the
            // storage notification.
            if (!allSucceeded) {
                callback.onError(new ApiException(8008));
            } else {
                callback.onSuccess(request);
                if (downloadedSomething) {
                    pendingStore.notifyStorageChanged(request.getId());
                }
            }
        }
    }
}
