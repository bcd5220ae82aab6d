/*
 * Holds no state or behaviour; HttpRequestExecutor only checks whether an instance was supplied.
 */
package app.core.request;

public class StatusChecker {
    public StatusChecker() {
    }
}
