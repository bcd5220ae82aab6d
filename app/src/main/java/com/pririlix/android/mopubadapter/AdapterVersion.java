package com.pririlix.android.mopubadapter;

/**
 * Version of the PririLix (AdMarvel) MoPub adapter, logged when the SDK is initialised.
 */
public final class AdapterVersion {
    public static final String NAME = "1.0";

    private AdapterVersion() {
    }
}
