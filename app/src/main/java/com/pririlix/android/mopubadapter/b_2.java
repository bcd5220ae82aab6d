package com.pririlix.android.mopubadapter;

/**
 * Reports a banner click to MoPub; posted to the main thread by PririLixInternalBannerListener.
 */
final class b_2 implements Runnable {

    private final PririLixInternalBannerListener owner;

    b_2(PririLixInternalBannerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onBannerClicked();
        }
    }
}
