// Stand-in for the InMobi SDK settings (the InMobi SDK can't be had here); values are kept and
// used for nothing.
package com.inmobi.sdk;

import android.location.Location;

public class InMobiSdk {

    public enum LogLevel {
        NONE, ERROR, DEBUG
    }

    private static String accountId;

    public static void init(android.content.Context context, String account) {
        accountId = account;
    }

    private static LogLevel logLevel = LogLevel.NONE;
    private static Location location;
    private static String postalCode;
    private static String city, state, country;

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void setLocation(Location l) {
        location = l;
    }

    public static void setPostalCode(String code) {
        postalCode = code;
    }

    public static void setLocationWithCityStateCountry(String c, String s, String co) {
        city = c;
        state = s;
        country = co;
    }
}
