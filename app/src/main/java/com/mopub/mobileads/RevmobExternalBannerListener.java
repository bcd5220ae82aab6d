package com.mopub.mobileads;

import android.view.View;

/**
 * Adds loaded, which carries the banner view to hand to mediation.
 */
interface RevmobExternalBannerListener extends RevmobExternalAdListener {
	void loaded(View view);
}
