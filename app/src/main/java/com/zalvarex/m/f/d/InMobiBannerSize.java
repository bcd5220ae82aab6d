/*
 * Each constant holds a fixed width and height pair, 320x50, 468x60 or 728x90, and its getters
 * return them unchanged.
 */
package com.zalvarex.m.f.d;

/**
 * InMobi banner sizes in dp.
 */
public enum InMobiBannerSize {
    BANNER_320x50(320, 50),
    BANNER_468x60(468, 60),
    BANNER_728x90(728, 90);

    private final int width;
    private final int height;

    InMobiBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
