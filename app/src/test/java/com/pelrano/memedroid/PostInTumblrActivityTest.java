/*
 * Opens the posting activity with an image "url" extra, as an outside app would, and lets the main
 * looper run the post. It then checks which toast appeared and that the activity finished. A
 * system property decides whether the stub has a signed-in account: the success test sets it and
 * the failure test leaves it unset.
 */
package com.pelrano.memedroid;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nothing in the app starts this screen; another app would, with the image's "url". An award
 * toast may follow the app's own, so the tests look for it among all shown toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class PostInTumblrActivityTest {

    @After
    public void signOut() {
        // System properties outlive a single test in the same JVM. Clearing the account here keeps
        // the failure test from seeing it, whatever order the tests run in.
        System.clearProperty("stub.tumblr.account");
    }

    @Test
    public void postsTheUrlAndCloses() throws Exception {
        System.setProperty("stub.tumblr.account", "memelover");
        PostInTumblrActivity activity = open();
        assertTrue(ShadowToast.showedToast("Post sent"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedPostShowsTheErrorAndCloses() throws Exception {
        // No account property is set here, which leads to the failure path.
        PostInTumblrActivity activity = open();
        assertTrue(ShadowToast.showedToast("Something went wrong (error 8008). Please try again."));
        assertTrue(activity.isFinishing());
    }

    private static PostInTumblrActivity open() throws Exception {
        Host.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostInTumblrActivity.class)
                .putExtra("url", "http://127.0.0.1/media/item-1001.png");
        PostInTumblrActivity activity = Robolectric.buildActivity(PostInTumblrActivity.class, intent).setup().get();
        // Drains the main looper so the posted result and its toast are handled before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
