package app.ads2;

/**
 * Default gaps for the interstitial show rules (RemoteConfig.Rule).
 */
public final class TimeConstants {

    public static final long MINUTE_MILLIS = 60 * 1000L;

    /** Smallest gap between two interstitials of any kind. */
    public static final long DEFAULT_MIN_INTERVAL_MILLIS = 2 * MINUTE_MILLIS;

    /** Gap after which the same interstitial may show again. */
    public static final long DEFAULT_MAX_INTERVAL_MILLIS = 5 * MINUTE_MILLIS;

    /** Banner refresh period, the MoPub default. */
    public static final long DEFAULT_BANNER_REFRESH_MILLIS = MINUTE_MILLIS;

    private TimeConstants() {
    }
}
