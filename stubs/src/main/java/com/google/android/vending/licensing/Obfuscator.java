// Stand-in for Google Play Licensing (LVL) Obfuscator: the licensing library is not served by
// Maven Central. The app only passes it to its policy.
package com.google.android.vending.licensing;

public interface Obfuscator {
}
