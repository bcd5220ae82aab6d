/*
 * Joins DefaultResponse and ApiError without adding members, so auth replies satisfy
 * executeWithRetry's ApiError bound.
 */
package app.auth.request;

import net.rentarex.ApiError;
import net.rentarex.DefaultResponse;

public class AuthResponse extends DefaultResponse implements ApiError {
}
