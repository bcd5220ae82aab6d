/*
 * Empty marker interface; Presenter keeps one as its host.
 */
package app.gallery.host;

public interface Host {
}
