// Stand-in for a loaded AdMarvel ad (the AdMarvel SDK can't be had here); never produced.
package com.admarvel.android.ads;

public class AdMarvelAd {
}
