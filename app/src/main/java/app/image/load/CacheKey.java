package app.image.load;

/**
 * Marker type used as a weakly held key in TargetRegistry.
 */
public interface CacheKey {
    /** Receives the loaded drawable, or the placeholder/error drawable (may be null). */
    void onDrawableReady(android.graphics.drawable.Drawable drawable);
}
