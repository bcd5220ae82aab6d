/*
 * Fixed string names for the promo-code exchange, with request parameters in lowercase and
 * signed-reply keys in uppercase.
 */
package app.cache.util;

/**
 * Parameter names of the promo-code request and key names of its signed reply.
 */
public final class DetailKeys {
    public static final String PARAM_VERSION = "version";
    public static final String PARAM_PLATFORM = "platform";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_NONCE = "nonce";
    public static final String PARAM_DEVICE = "device";

    /**
     * Reply keys are uppercase, so PARAM_NONCE and KEY_NONCE are different strings even though
     * both name the nonce.
     */
    public static final String KEY_DATA = "DATA";
    public static final String KEY_SIGNATURE = "SIGNATURE";
    public static final String KEY_STATUS = "STATUS";
    public static final String KEY_ITEMS = "ITEMS";
    public static final String KEY_CAMPAIGN = "CAMPAIGN";
    public static final String KEY_NONCE = "NONCE";

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private DetailKeys() {
    }
}
