/*
 * Marker type for the screen, which the controller casts to MyUploadsFragment.
 */
package myuploads.ui;

public interface MyUploadsView {
}
