/*
 * Describes a bitmap transformation with a cache key string, which PicassoRequest wraps as a
 * Picasso Transformation.
 */
package app.image.load;

import android.graphics.Bitmap;

public interface ImageTransform {
    Bitmap transform(Bitmap source);
    String key2();
}
