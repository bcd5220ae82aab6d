// Stand-in type for the Tumblr posting path (TumblrSender, PostInTumblrActivity): the result callback.
package com.zalvarex.callback;

import com.zalvarex.error.model.PostError;

/**
 * Result of an asynchronous post: the posted id on success, or the error.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(PostError error);
}
