/*
 * Marker interface for dispatch targets; ResultDispatcher expects a RequestBundle here.
 */
package app.di.holder;

public interface ResultCallback2 {
}
