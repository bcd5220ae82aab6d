/*
 * Callbacks shared by RevMob banner and interstitial listeners, all except loaded.
 */
package com.mopub.mobileads;

interface RevmobExternalAdListener {
	void clicked();

	void closed();

	void displayed();

	void failedToLoad();
}
