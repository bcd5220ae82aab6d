package com.pririlix.android.mopubadapter;

/**
 * Reports a banner click to MoPub; posted to the main thread by PririLixInternalBannerListener.
 */
final class BannerClickedRunnable implements Runnable {

    private final PririLixInternalBannerListener owner;

    BannerClickedRunnable(PririLixInternalBannerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onBannerClicked();
        }
    }
}
