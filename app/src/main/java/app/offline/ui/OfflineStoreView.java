/*
 * Declares an empty view type, which the presenter casts to OfflineStoreFragment.
 */
package app.offline.ui;

public interface OfflineStoreView {

}
