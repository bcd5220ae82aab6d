// Stand-in for Tappx error codes (the Tappx SDK can't be had here). The adapters map them by
// ordinal: 0 no fill, 1 server error, 2 configuration error, 3 internal error.
package com.tappx.sdk.android;

public enum TappxAdError {
    NO_FILL, SERVER_ERROR, DEVELOPER_ERROR, INTERNAL_ERROR
}
