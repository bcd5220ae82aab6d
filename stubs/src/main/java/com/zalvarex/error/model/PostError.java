// Stand-in type for the Tumblr posting path (TumblrSender, PostInTumblrActivity): why a post failed.
package com.zalvarex.error.model;

/**
 * Why a post failed, with an optional cause.
 */
public class PostError {
    public final String message;
    public final Throwable cause;

    public PostError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }
}
