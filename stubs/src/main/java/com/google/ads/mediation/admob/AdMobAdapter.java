// Stand-in for the AdMob mediation adapter class (Google Mobile Ads can't be had here); only used
// as the key of network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
