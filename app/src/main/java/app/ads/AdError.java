/*
 * Error codes passed to banner and interstitial listeners when a load fails.
 */
package app.ads;

public enum AdError {

    CONFIG_ERROR,

    NETWORK_ERROR,

    NO_FILL,

    LOAD_IN_PROGRESS

}
