// Stand-in for the MoPub SDK error codes (the SDK can't be had here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL(1),
    SERVER_ERROR(2),
    INTERNAL_ERROR(3),
    UNSPECIFIED(4),
    NETWORK_NO_FILL(5),
    ADAPTER_CONFIGURATION_ERROR(6);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }
}
