/*
 * Marker type for the object a ListLoader reports to. It declares no methods, so ListLoader casts
 * it to BasicListFragment.
 */
package app.feed.list;

public interface ListHost {
}
