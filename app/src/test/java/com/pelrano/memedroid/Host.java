package com.pelrano.memedroid;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * The host's part that Robolectric leaves out: it installs the content providers the manifest
 * declares (as Android does when the process starts), clears the process singletons a previous
 * test in the same JVM left (Robolectric makes a new Application per test but keeps static
 * fields), dates the install now (Robolectric leaves it at 0, in 1970), and runs the backend
 * stand-in, pointing the app at it through the backend.url setting.
 */
public final class Host {
    private static BackendServer server;

    private Host() {
    }

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("backend.url", server.baseUrl());
        app.main.FreshProcess.reset();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(info.packageName).firstInstallTime = System.currentTimeMillis();
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(
                    Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
        }
        return server;
    }
}
