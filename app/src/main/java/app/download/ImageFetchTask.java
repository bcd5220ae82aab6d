/*
 * Turns one request key into a local file Uri. A non-empty file already in the cache directory is
 * returned first. A file: URL from the request comes back as it is. Any other Uri is downloaded
 * into a temporary file under the storage directory and then stored in the cache under the key.
 * run() does this on an executor thread and posts a TaskCompletionRunnable to the dispatcher's
 * main handler, which can read resultUri, exception and loadedFrom. ImageLoader.cancelRequest
 * reads and changes request, waiters, future and priority.
 */
package app.download;

import android.net.Uri;
import android.webkit.URLUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

public class ImageFetchTask implements Runnable {

    public static int instanceCount = Integer.MIN_VALUE;
    public static final Object lock = new Object();

    public final ImageLoader loader;
    public final DownloadManager dispatcher;

    public final Loader downloader;
    public final CacheStrategy cache;
    public final StorageProvider storage;

    public final String key;

    public List<CacheTask> waiters;

    public CacheTask request;
    public UriTarget requestData;

    public Future<?> future;
    public int priority;
    public Uri resultUri;
    public Exception exception;
    public ImageLoader.LoadSource loadedFrom;

    public ImageFetchTask(ImageLoader loader, DownloadManager dispatcher, CacheStrategy cache, Loader downloader, StorageProvider storage, CacheTask request) {
        // The counter is incremented while holding both the class monitor and lock, so the
        // increment excludes code that synchronizes on either object.
        synchronized (ImageFetchTask.class) {
            synchronized (lock) {
                instanceCount++;
            }
        }
        this.loader = loader;
        this.dispatcher = dispatcher;
        this.cache = cache;
        this.downloader = downloader;
        this.storage = storage;
        this.request = request;
        // requestData and key are copied from the request here, so resolveUri keeps working after
        // cancelRequest sets request to null.
        this.requestData = request.request;
        this.key = request.key;
    }

    public Loader.LoadListener progressListener = new ProgressListener();

    /**
     * Download progress of this task; the loader reaches the task through owner.
     */
    public class ProgressListener implements Loader.LoadListener {
        public final ImageFetchTask owner = ImageFetchTask.this;
    }

    public Uri resolveUri() throws IOException, InterruptedException {
        String key = this.key;

        Uri result = null;
        // The cache must be a FileCache; any other CacheStrategy makes this cast throw
        // ClassCastException.
        File f = new File(((FileCache) this.cache).directoryProvider.getDirectory(), key);

        if (f.exists()) {
            // A zero-length file counts as a miss, so the code goes on and downloads again.
            if (f.length() > 0){
                f.setLastModified(System.currentTimeMillis());
                result = Uri.fromFile(f);
            }
        }

        if (result != null) {
            loadedFrom = ImageLoader.LoadSource.DISK;
            return result;
        }

        Uri uri = requestData.uri;
        String schemeLessUri = uri.toString();

        // A file: URL returns before loadedFrom is set, so on a fresh task loadedFrom stays null.
        if (schemeLessUri != null && URLUtil.isFileUrl(schemeLessUri)) {
            return uri;
        }

        loadedFrom = ImageLoader.LoadSource.NETWORK;
        // The temp file is deleted in the finally block whether the download succeeds or throws;
        // deleteOnExit covers the case where that delete does not happen.
        File cacheFile = File.createTempFile("temp_", null, this.storage.getDirectory());
        cacheFile.deleteOnExit();
        try {
            Loader.LoadResult loadResult = ((OkHttpLoader) downloader).download(uri, cacheFile.getAbsolutePath(), progressListener);
            String key2 = key;
            // A null return from the cache becomes an IOException, which run() records in
            // exception.
            result = ((FileCache) cache).cacheFile(key2, loadResult.uri);
            if (result == null) {
                throw new IOException();
            }
        } finally {
            cacheFile.delete();
        }

        return result;
    }


    @Override
    public void run() {
        // Only IOException and InterruptedException are caught here; other exceptions leave run()
        // without posting a completion.
        try {
            this.resultUri = resolveUri();
            if(resultUri == null) {
                dispatcher.mainHandler.post(new TaskCompletionRunnable(dispatcher, this));
            } else {
                dispatcher.mainHandler.post(new TaskCompletionRunnable(dispatcher, this));
            }
        } catch (IOException e) {
            exception = e;
            dispatcher.mainHandler.post(new TaskCompletionRunnable(dispatcher, this));
        } catch (InterruptedException e) {
            exception = e;
            dispatcher.mainHandler.post(new TaskCompletionRunnable(dispatcher, this));
        }
    }



}
