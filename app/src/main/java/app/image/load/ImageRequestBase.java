/*
 * Holds every setting of one image request as mutable fields that builders fill and a subclass
 * turns into a load. Of the four source fields, PicassoRequest uses the first one set, in the
 * order path, uri, resourceId, file.
 */
package app.image.load;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ImageRequestBase implements ImageRequest {
    public String path;
    public Uri uri;
    public int resourceId;
    public File file;

    public PlaceholderSpec emptyPlaceholder;

    public PlaceholderSpec placeholder;
    public PlaceholderSpec errorPlaceholder;

    public boolean memoryCache = true;
    public List<ImageTransform> transformations = new ArrayList<>();

    public int priority;

    public Bitmap.Config config;

    /**
     * -1 means unset; applyOptions resizes only when either value is positive.
     */
    public int width = -1, height = -1;
    public Point targetSize;

    public boolean circleCrop;

    // the given drawable is not used; an empty spec is stored
    public ImageRequest setLoadingPlaceholder(Drawable placeholder) {
        this.placeholder = new PlaceholderSpec((Drawable) null);
        return this;
    }

    // the given drawable is not used; an empty spec is stored
    public ImageRequest setErrorPlaceholder(Drawable placeholder) {
        errorPlaceholder = new PlaceholderSpec((Drawable) null);
        return this;
    }

    public final void setSource(String path, Uri uri, int resourceId, File file) {
        this.path = path;
        this.uri = uri;
        this.resourceId = resourceId;
        this.file = file;
    }

    /**
     * When both values are at most zero the size is cleared; otherwise both are kept, so (0, 100)
     * becomes Point(0, 100) and reaches resize unchanged.
     */
    public ImageRequest setTargetSize(int width, int height) {
        if (width <= 0 && height <= 0)
            targetSize = null;
        else
            targetSize = new Point(width, height);
        return this;
    }

    /**
     * Inner class, created as request.new PlaceholderSpec, that holds either a drawable or a
     * resource id; applyOptions prefers a nonzero resource id.
     */
    public class PlaceholderSpec {
        public Drawable drawable;
        public int resourceId;

        public PlaceholderSpec(Drawable drawable) {
            this.drawable = drawable;
        }

        public PlaceholderSpec(int resourceId) {
            this.resourceId = resourceId;
        }
    }
}
