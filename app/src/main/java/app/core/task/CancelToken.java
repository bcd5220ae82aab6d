/*
 * Token with no state, returned by executeAsync.
 */
package app.core.task;

public class CancelToken {
}
