/*
 * Subtype of HasErrorCode that adds no members of its own.
 */
package app.core.error;

public interface ErrorWithCode extends HasErrorCode {
}
