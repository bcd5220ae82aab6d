/*
 * A single yes-or-no check for whether something is currently available.
 */
package app.gallery.pages;

public interface Availability {
    boolean isAvailable();
}
