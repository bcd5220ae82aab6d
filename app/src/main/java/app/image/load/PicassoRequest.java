/*
 * Turns the fields of an ImageRequestBase into a Picasso RequestCreator and runs it, either
 * synchronously through fetch or into an ImageView through loadInto. Both paths pick the source
 * with createCreator, then copy caching, size, placeholders, transforms, priority and bitmap
 * config onto the creator with applyOptions. Picasso callbacks and transforms are bridged through
 * two small adapters.
 */
package app.image.load;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.IOException;

import app.shared.common.load.request.Priorities;

public class PicassoRequest extends ImageRequestBase {
    public final Picasso picasso;
    public final TargetRegistry targets;

    public PicassoRequest(Picasso picasso, TargetRegistry targets) {
        this.picasso = picasso;
        this.targets = targets;
    }

    /**
     * Returns null when no source field is set, which both fetch and loadInto treat as the empty
     * case.
     */
    public final RequestCreator createCreator() {
        if (path != null) {
            return picasso.load(path);
        } else if (uri != null) {
            return picasso.load(uri);
        } else if (resourceId != 0) {
            return picasso.load(resourceId);
        } else if (file != null) {
            return picasso.load(file);
        }
        return null;
    }

    public Bitmap fetch() throws IOException {
        RequestCreator creator = createCreator();
        if (creator == null)
            return null;
        applyOptions(creator);
        // Picasso's get loads synchronously, so this call belongs off the main thread.
        return creator.get();
    }

    public void loadInto(ImageView imageView, Callback2 callback) {
        RequestCreator creator = createCreator();
        if (creator == null) {
            // With no source, emptyPlaceholder decides the outcome: null shows nothing and fires
            // no callback, a drawable is shown and counts as success, a resource id is loaded in
            // place of the source, and an empty spec reports an error.
            if (emptyPlaceholder == null) {
                // do not display anything at all.
                return;
            } else if (emptyPlaceholder.drawable != null) {
                imageView.setImageDrawable(emptyPlaceholder.drawable);
                if (callback != null)
                    callback.onSuccess();
                return;
            } else if (emptyPlaceholder.resourceId != 0) {
                // proceed with load(resource)
                creator = picasso.load(emptyPlaceholder.resourceId);
            } else {
                if (callback != null)
                    callback.onError();
                return;
            }
        }
        applyOptions(creator);

        if (callback != null) {
            creator.into(imageView, new CallbackAdapter(callback));
        } else {
            creator.into(imageView);
        }
    }

    public final void applyOptions(RequestCreator rc) {
        // NO_CACHE skips reading the memory cache and NO_STORE skips writing to it.
        if (!memoryCache)
            rc.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);

        if (targetSize != null)
            rc.resize(targetSize.x, targetSize.y);

        if (placeholder != null) {
            if (placeholder.resourceId != 0)
                rc.placeholder(placeholder.resourceId);
            else if (placeholder.drawable != null)
                rc.placeholder(placeholder.drawable);
        }
        if (errorPlaceholder != null) {
            if (errorPlaceholder.resourceId != 0)
                rc.error(errorPlaceholder.resourceId);
            else if (errorPlaceholder.drawable != null)
                rc.error(errorPlaceholder.drawable);
        }

        // Custom transforms are added first, so the circle crop, added later, runs on their
        // result.
        for (ImageTransform transform : transformations)
            rc.transform(new TransformAdapter(transform));

        // a priority of 0 means none was set
        if (priority != 0)
            switch (Priorities.ordinal(priority)) {
                case 0: rc.priority(Picasso.Priority.LOW); break;
                case 2: rc.priority(Picasso.Priority.HIGH); break;
                default: rc.priority(Picasso.Priority.NORMAL); break;
            }

        if (config != null)
            rc.config(config);

        if (circleCrop)
            rc.transform(new CircleTransform());

        // This runs after the targetSize resize, so Picasso receives this call last; negative
        // values become zero, so width 200 with height -1 gives resize(200, 0).
        if (width > 0 || height > 0) {
            rc.resize(Math.max(width, 0), Math.max(height, 0));
        }
    }


    public static class CallbackAdapter implements Callback {
        public final Callback2 callback;

        public CallbackAdapter(Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            callback.onSuccess();
        }

        @Override
        public void onError(Exception e) {
            // The exception is dropped, so Callback2 learns only that loading failed.
            callback.onError();
        }
    }

    public static class TransformAdapter implements Transformation {
        public final ImageTransform transformation;

        public TransformAdapter(ImageTransform transformation) {
            this.transformation = transformation;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            return transformation.transform(source);
        }

        @Override
        public String key() {
            // Picasso uses this key to tell transformed results apart, so it must differ between
            // transforms that produce different output.
            return transformation.key2();
        }
    }

}
