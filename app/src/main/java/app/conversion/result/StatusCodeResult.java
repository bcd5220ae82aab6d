/*
 * ResultBase subtype keeping a status code fixed at construction.
 */
package app.conversion.result;

public class StatusCodeResult extends ResultBase {
    public final int statusCode;

    public StatusCodeResult(int statusCode, String tag) {
        this.statusCode = statusCode;
    }
}
