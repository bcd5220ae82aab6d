/*
 * HTTP status and body text; the cached flag and the parsed JSON are filled in after construction.
 */
package app.core.request;

public class ApiResponse {
    public boolean cached;
    public Object json;
    public int statusCode;
    public String body;

    public ApiResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
