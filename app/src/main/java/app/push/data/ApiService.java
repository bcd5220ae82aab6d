/*
 * Wraps the JSON response parser that HttpPushServer passes each server reply to.
 */
package app.push.data;

import app.core.request.JsonResponseParser;

public class ApiService {
    public final JsonResponseParser client;

    public ApiService(JsonResponseParser client) {
        this.client = client;
    }
}
