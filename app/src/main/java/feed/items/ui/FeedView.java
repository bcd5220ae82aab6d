/*
 * Declares an empty feed view interface with no methods.
 */
package feed.items.ui;

public interface FeedView {
}
