/*
 * Gives access to an AppComponent through a single getter.
 */
package b.f.m.factories;

public interface ComponentHolder {
    AppComponent getAppComponent();
}
