package com.pririlix.android.mopubadapter;

/**
 * Version of the PririLix (AdMarvel) MoPub adapter, logged when the SDK is initialised.
 */
public final class c_2 {
    public static final String a = "1.0";

    private c_2() {
    }
}
