/*
 * Holds the RequestExecutor and CommentParser that the listeners use to turn responses into
 * comments. It also has a static counter, shared across all instances, which the post, report,
 * update and vote listeners bump after a success.
 */
package app.comments.remote;

import app.core.request.RequestExecutor;

public class CommentRequest implements app.comment.loader.callback.CommentRequest {
    /**
     * Static, so one count covers every CommentRequest instance in the process.
     */
    public static int requestCount;
    public final CommentParser parser;
    public final RequestExecutor requestQueue;

    public CommentRequest(String paramString, RequestExecutor paramRequestExecutor, CommentParser paramCommentParser) {
        this.requestQueue = paramRequestExecutor;
        this.parser = paramCommentParser;
    }


    // Called by some request listeners after a successful response
    public static void incrementRequestCount() {
        requestCount++;
    }
}
