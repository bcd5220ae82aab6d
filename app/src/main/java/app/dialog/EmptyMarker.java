/*
 * Declares a member-less interface that classes can implement as a marker.
 */
package app.dialog;

public interface EmptyMarker {
}
