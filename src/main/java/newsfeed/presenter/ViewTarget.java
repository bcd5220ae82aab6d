package newsfeed.presenter;

/**
 * Marker interface with no members, so any class can implement it.
 */
public interface ViewTarget {

}
