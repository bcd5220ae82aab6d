package com.pelrano.memedroid;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelrano.memedroid.framework.App;

import app.core.main.billing.AppBootstrap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The free build, for tests: the same app under the free package name, where the licence check
 * says no, so ads, the consent banner and the go-pro offers are live. Use it with
 * {@code @Config(application = FreeApp.class)} and call {@link #clearSingletons()} after each test.
 * Each App stands for a new process, so the process-wide holders that keep the package's answers
 * (the AppController, the billing manager) are cleared before it starts.
 */
public class FreeApp extends App {
    public static final String PACKAGE = "com.zalvarex.memedroid";

    @Override
    public void onCreate() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pro = pm.getPackageInfo(super.getPackageName(), PackageManager.GET_PROVIDERS);
            PackageInfo free = new PackageInfo();
            free.packageName = PACKAGE;
            free.versionCode = pro.versionCode;
            free.versionName = pro.versionName;
            free.providers = pro.providers;
            free.applicationInfo = new ApplicationInfo(pro.applicationInfo);
            free.applicationInfo.packageName = PACKAGE;
            shadowOf(pm).installPackage(free);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        clearSingletons();
        super.onCreate();
    }

    @Override
    public String getPackageName() {
        return PACKAGE;
    }

    /** Drops the holders that keep an App, so the next test's App makes its own. */
    public static void clearSingletons() {
        app.main.AppComponent.ComponentHolder.instance = null;
        AppBootstrap.instance = null;
    }
}
