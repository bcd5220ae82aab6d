/*
 * IOException raised for an HTTP error status, carrying the message built by the caller.
 */
package app.core.download;

import java.io.IOException;

public class HttpException extends IOException {
    public HttpException(String message, int statusCode) {
        super(message);
    }
}
