package com.mopub.mobileads;

/**
 * Adds a loaded call with no arguments, since interstitials pass no view.
 */
interface RevmobExternalInterstitialListener extends RevmobExternalAdListener {
	void loaded();
}
