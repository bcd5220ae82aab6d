/*
 * Video loader that prefers an existing offline file over the url: both load and getUri call
 * findExistingFile, which walks the store's candidate files in order and returns the first that
 * exists. When a file is found, load enqueues a request built around that file with its url
 * cleared. Otherwise load hands the url to the proxy's request, and getUri returns a file uri or
 * the inherited one.
 */
package app.gallery.local;

import android.content.Context;
import android.net.Uri;

import app.download.DownloadEnqueuer;
import app.download.ImageLoader;
import app.download.RequestCreator2;

import b.f.m.video.loader.DefaultVideoLoader;
import b.f.m.video.loader.LoadListener;
import b.f.m.video.loader.ProxyVideoLoader;
import b.f.m.video.loader.VideoLoader;

import offline.cache.OfflineFileStore;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FileUriFetcher extends DefaultVideoLoader {

    public final OfflineFileStore cacheSource;

    public FileUriFetcher(Context context, OfflineFileStore cacheSource) {
        super(context);
        this.cacheSource = cacheSource;
    }

    // Loads from an existing offline file when there is one, otherwise from the url
    @Override
    public void load(String url, LoadListener loadListener, VideoLoader.Callback2 progressCallback) {
        File file = findExistingFile(url);
        if(file != null) {
            DownloadEnqueuer enqueuer = new DownloadEnqueuer(ImageLoader.getInstance(proxy.context.getApplicationContext()));
            // Clearing url leaves the file as the only source of this request.
            enqueuer.url = null;
            enqueuer.file = file;
            enqueuer.enqueue(loadListener, new ProxyVideoLoader.ProgressCallback(progressCallback));
        } else {
            // The proxy's request is cast to DownloadEnqueuer below, so if proxy.load returns any
            // other type a ClassCastException is thrown.
            RequestCreator2 request = proxy.load(url);
            ProxyVideoLoader.ProgressCallback callback = new ProxyVideoLoader.ProgressCallback(progressCallback);
            ((DownloadEnqueuer) request).enqueue(loadListener, callback);
        }
    }

    @Override
    public Uri getUri(String url) throws IOException {
        File file = findExistingFile(url);
        return file != null ? Uri.fromFile(file) : super.getUri(url);
    }

    public final File findExistingFile(String url) {
        List<File> files = cacheSource.getCandidateFiles(url);
        for (File file : files) {
            if (file.exists()) {
                return file;
            }
        }
        // Null when the candidate list is empty or no candidate exists, which sends both callers
        // to their url path.
        return null;
    }
}
