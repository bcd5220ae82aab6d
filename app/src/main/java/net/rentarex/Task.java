package net.rentarex;

/**
 * 
 * Base interface for implementing an http request to the API
 */
public interface Task {
    /**
     * Fills in and returns the response object that was passed in.
     */
    public <E extends ApiError> E execute(Request request, E response);
    public void setDebug(boolean debug);
}
