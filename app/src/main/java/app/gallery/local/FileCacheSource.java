/*
 * Image loader that, for a url, checks the offline store's candidate files in order and serves the
 * first one found on disk, falling back to the inherited loading when none exists.
 */
package app.gallery.local;

import android.content.Context;

import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.ImageRequestBase;

import offline.cache.OfflineFileStore;

import java.io.File;
import java.util.List;

public class FileCacheSource extends AppImageLoader {
    public final OfflineFileStore fileSource;

    public FileCacheSource(Context context, OfflineFileStore fileSource) {
        super(context);
        this.fileSource = fileSource;
    }

    // Serves the first offline copy that exists before falling back to the default loading
    @Override
    public ImageRequest load(String url) {
        List<File> files = this.fileSource.getCandidateFiles(url);

        for(File file : files) {
            if(file.exists()) {
                // The request gets the file as its only source, with the other source arguments
                // null or zero, and defaults are applied after the source is set.
                ImageRequestBase request = (ImageRequestBase)this.createRequest();
                request.setSource(null, null, 0, file);
                this.applyDefaults(request);
                return request;
            }
        }

        return super.load(url);
    }
}
