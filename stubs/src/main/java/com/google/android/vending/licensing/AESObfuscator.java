// Stand-in for Google Play Licensing (LVL) AESObfuscator: the licensing library is not served by
// Maven Central. Keeps its arguments; nothing is obfuscated because the stand-in stores nothing.
package com.google.android.vending.licensing;

public class AESObfuscator implements Obfuscator {
    public final byte[] salt;
    public final String applicationId;
    public final String deviceId;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
    }
}
