// Stand-in for the Tumblr posting SDK wrapper, which cannot be had: used by PostInTumblrActivity.
// With no Tumblr account or SDK available, every post is reported as failed.
package com.zalvarex.memedroid.tumblr;

import android.content.Context;

import com.zalvarex.callback.ResultCallback;
import com.zalvarex.error.model.PostError;

public final class TumblrSender {
    private TumblrSender() {}

    public static void post(Context context, String url, ResultCallback<Long> callback) {
        callback.onError(new PostError("Tumblr posting is not available", null));
    }
}
