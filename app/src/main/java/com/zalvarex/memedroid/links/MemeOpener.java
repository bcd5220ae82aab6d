package com.zalvarex.memedroid.links;

import android.app.Activity;
import android.app.TaskStackBuilder;
import android.content.Intent;

import app.paging.util.AuthHolder;

import com.pelrano.memedroid.ItemIdsGalleryActivity;

/**
 * Opens one meme, by id, in the id-list gallery. Home is put beneath it, as the deep-link router
 * does, so Back returns to home instead of leaving the app.
 */
public class MemeOpener {

    public final Activity activity;

    public MemeOpener(Activity activity) {
        this.activity = activity;
    }

    public void open(long memeId) {
        // The gallery gets the ids to page through (only this one) and the id to show first,
        // under the keys ItemIdsGalleryActivity reads.
        Intent intent = new Intent(activity, ItemIdsGalleryActivity.class);
        intent.putExtra("Ok5LnYE0KcWfcdJXLID5TZ", new long[]{memeId});
        intent.putExtra("6XKBKt5tW3idc8ppDvPR", memeId);
        TaskStackBuilder.create(activity)
                .addNextIntent(AuthHolder.homeIntent(activity))
                .addNextIntent(intent)
                .startActivities();
    }
}
