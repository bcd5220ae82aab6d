// Stand-in for Google Play Licensing (LVL) Policy: the licensing library is not served by Maven
// Central. Only the response codes and allowAccess.
package com.google.android.vending.licensing;

public interface Policy {
    int LICENSED = 256;
    int NOT_LICENSED = 561;
    int RETRY = 291;

    boolean allowAccess();
}
