// Stand-in for the consentmanager SDK close callback (the SDK can't be had here).
package com.consentmanager.sdk.callbacks;

public interface OnCloseCallback {
    void onWebViewClosed();
}
