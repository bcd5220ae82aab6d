// Stand-in for the Tumblr posting SDK wrapper, which cannot be had: used by PostInTumblrActivity.
// Like the SDK, it answers later on the main thread: a post succeeds as the Tumblr account named by
// the system property stub.tumblr.account (its id counts up from 1); with none set it fails.
package com.zalvarex.memedroid.tumblr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvarex.callback.ResultCallback;
import com.zalvarex.error.model.PostError;

import java.util.concurrent.atomic.AtomicLong;

public final class TumblrSender {
    private static final AtomicLong lastPostId = new AtomicLong();

    private TumblrSender() {}

    public static void post(Context context, final String url, final ResultCallback<Long> callback) {
        final String account = System.getProperty("stub.tumblr.account");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null || account.isEmpty()) {
                    callback.onError(new PostError("No Tumblr account to post " + url, null));
                } else {
                    callback.onSuccess(lastPostId.incrementAndGet());
                }
            }
        });
    }
}
