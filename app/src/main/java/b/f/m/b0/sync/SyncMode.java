package b.f.m.b0.sync;

/**
 * When the offline store refills itself: only on request, automatically over Wi-Fi, or
 * automatically on any network. The order matches the rows of offline_store_policies.
 */
public enum SyncMode {
    MANUAL,
    AUTO_OVER_WIFI,
    AUTO
}
