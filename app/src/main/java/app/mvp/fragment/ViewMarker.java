/*
 * Marker interface with no methods, used as the bound on PresenterBase's view type.
 */
package app.mvp.fragment;

public interface ViewMarker { }
