// Stand-in for AdMarvel banner sizes (the AdMarvel SDK can't be had here).
package com.admarvel.android.ads;

public enum AdSize {
    HEIGHT_AUTO, HEIGHT_50
}
