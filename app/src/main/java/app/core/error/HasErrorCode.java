/*
 * Anything that can report an integer error code.
 */
package app.core.error;

public interface HasErrorCode {
    int getErrorCode();
}
