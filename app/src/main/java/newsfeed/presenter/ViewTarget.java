package newsfeed.presenter;

/**
 * Shows the count of new news feed entries (the drawer badge).
 */
public interface ViewTarget {

    /** Hides the count. */
    void clear();

    /** Shows the given count (above zero). */
    void showCount(int count);
}
