/*
 * Declares a single yes-or-no completion query.
 */
package app.offline.model;

public interface Completable {
    boolean isComplete();
}
