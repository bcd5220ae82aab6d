// Stand-in for the Bravotra banner (the Bravotra SDK can't be had here). It stays empty: every load
// reports no fill.
package com.bravotra.sdk.bannerads;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {

    private final int adWidth;
    private final int adHeight;
    private BannerListener listener;
    private Location location;
    private String gender;
    private String keywords;
    private int age;
    private String inventoryHash;

    public Banner(Context context, int width, int height) {
        super(context);
        this.adWidth = width;
        this.adHeight = height;
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setDemo_gender(String gender) {
        this.gender = gender;
    }

    public void setDemo_keywords(String keywords) {
        this.keywords = keywords;
    }

    public void setDemo_age(int age) {
        this.age = age;
    }

    public void setInventoryHash(String hash) {
        this.inventoryHash = hash;
    }

    /**
     * Unlike the real SDK, this asks no server and ignores the size and targeting. A main-looper
     * post calls onNoFill on the listener set at that time.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoFill(Banner.this);
                }
            }
        });
    }
}
