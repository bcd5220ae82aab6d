// Stand-in for the RevMob SDK platform tag (the RevMob SDK can't be had here).
package com.revmob.b;

public class RevMobFramework {

    private static String platform;

    public static void setPlatform(String name) {
        platform = name;
    }

    public static String getPlatform() {
        return platform;
    }
}
