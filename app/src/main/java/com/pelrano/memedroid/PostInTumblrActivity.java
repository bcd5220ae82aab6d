/*
 * Posts the link in the "url" intent extra through TumblrSender and then closes itself. With no
 * url it finishes at once; otherwise it starts one post, shows a toast on success or failure, and
 * finishes when the result arrives. The sent flag stops a second onResume from posting again.
 */
package com.pelrano.memedroid;

import android.os.Bundle;
import android.widget.Toast;

import app.base.ThemedActivity;
import com.zalvarex.callback.ResultCallback;
import com.zalvarex.error.model.PostError;
import com.zalvarex.memedroid.tumblr.TumblrSender;
import com.zalvarex.memedroidpro.R;

public class PostInTumblrActivity extends ThemedActivity
{

    /**
     * Set true once a post has started or there is nothing to post; onResume reads it to finish
     * instead of posting twice, and finishIfSent reads it to decide whether to close.
     */
    private boolean sent;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        final String url = getIntent().getStringExtra("url");
        if(url == null)
        {
            this.sent = true;
            this.finishIfSent();

        }
        else if(!this.sent)
        {
            TumblrSender.post(this, url, new ResultCallback<Long>()
            {
                @Override
                public void onSuccess(Long memeId)
                {
                    Toast.makeText(PostInTumblrActivity.this, R.string.post_sent, Toast.LENGTH_SHORT).show();
                    finishIfSent();
                }

                @Override
                public void onError(PostError error)
                {
                    // 8008 is the error code shown to the user
                    Toast.makeText(PostInTumblrActivity.this, getString(R.string.error_default_error, Integer.valueOf(8008)), Toast.LENGTH_SHORT).show();
                    finishIfSent();
                }
            });

            // Set once post returns, so a result arriving later sees true in finishIfSent and
            // closes the activity, and any later onResume takes the finish branch.
            this.sent = true;
        }
        else
        {
            finish();
        }
    }

    private void finishIfSent()
    {
        if(this.sent)
        {
            this.finish();
        }
    }
}
