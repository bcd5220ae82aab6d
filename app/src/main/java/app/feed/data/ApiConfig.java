/*
 * Holds the feed API base URL, which defaults to a fixed address unless the constructor is given
 * one.
 */
package app.feed.data;

public class ApiConfig {
    public String baseUrl = "https://api.feed.example/";

    public ApiConfig() {
    }

    public ApiConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
