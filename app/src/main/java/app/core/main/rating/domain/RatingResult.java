/*
 * Mutable pair of a rating outcome's status code and message.
 */
package app.core.main.rating.domain;

public class RatingResult {

    public String message;
    public int code;

    public RatingResult(int code, String message) {
        this.message = message;
        this.code = code;
    }

}
