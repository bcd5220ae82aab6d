package app.image.load;

/**
 * Marker type used as a weakly held key in TargetRegistry.
 */
public interface CacheKey {
}
