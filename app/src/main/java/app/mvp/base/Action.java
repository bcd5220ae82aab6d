/*
 * A no-argument operation with no result, run by calling perform.
 */
package app.mvp.base;

public interface Action {
    void perform();
}
