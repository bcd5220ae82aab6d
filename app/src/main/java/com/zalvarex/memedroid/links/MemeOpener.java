package com.zalvarex.memedroid.links;

import android.app.Activity;

import app.navigation.ActivityNavigator;

import b.b.a.m.k.d.r;

/**
 * Opens one meme, by id, on its item page. Home is put beneath it, as the deep-link router does,
 * so Back returns to home instead of leaving the app.
 */
public class MemeOpener {

    public final Activity activity;

    public MemeOpener(Activity activity) {
        this.activity = activity;
    }

    public void open(long memeId) {
        // The same item page the deep-link router opens for these links.
        ((ActivityNavigator) r.b_4).openGallery(activity, memeId, null, true);
    }
}
