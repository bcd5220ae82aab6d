/*
 * Builds the request executor used for API calls. A single OkHttpClient is created on the first
 * call and reused by every later call; it has a 4 MiB disk cache in the cache directory's
 * httpCache folder and 20-second connect and read timeouts. Each call wraps that client in a new
 * HttpRequestExecutor with default parameters identifying the device, package, OS, app version and
 * install. It then returns the executor wrapped in an AuthRetryInterceptor fed by a TokenProvider.
 * fetchDeviceId derives the device id from ANDROID_ID and the telephony device id, or else from a
 * random id kept in SharedPreferences.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import auth.retry.AuthRetryInterceptor;
import app.auth.retry.TokenSource;
import app.core.log.Logger;
import app.core.request.ContextHolder;
import app.core.request.HttpRequestExecutor;
import app.core.request.RequestExecutor;
import app.core.request.StatusChecker;
import app.core.task.MainThreadExecutor;
import app.install.AppInstallId;
import app.core.main.executor.ExecutorTaskRunner;

import b.b.a.m.k.d.r;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class NetworkClientFactory {

    public static OkHttpClient httpClient;
    public static final MainThreadExecutor codec = new MainThreadExecutor();
    public static final ExecutorTaskRunner cookieStore = new ExecutorTaskRunner();
    /**
     * Logs every object at info level under the tag "Log"; String.valueOf turns null into "null".
     */
    public static final Logger logger = new Logger() {
        @Override public void log(Object o) {
            Log.i("Log", String.valueOf(o));
        }
    };

    public static RequestExecutor createClient(Context context) {

        // Once the client exists, later calls skip the lock, and their own context's cache
        // directory is ignored.
        if (httpClient == null) {
            synchronized (NetworkClientFactory.class) {
                if (httpClient == null) {
                    File baseDir = context.getCacheDir();
                    File dir = new File(baseDir, "httpCache");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // 4 * 1024 * 1024 = 4,194,304 bytes.
                    int cacheSize = 4 * 1024 * 1024;
                    Cache cache = new Cache(dir, cacheSize);
                    OkHttpClient.Builder bld = new OkHttpClient.Builder();
                    bld.connectTimeout(20, TimeUnit.SECONDS);
                    bld.readTimeout(20, TimeUnit.SECONDS);
                    bld.cache(cache);
                    httpClient = bld.build();
                }
            }
        }

        OkHttpClient client = httpClient;

        StatusChecker checker = new StatusChecker();
        Logger logger = NetworkClientFactory.logger;
        // The application context is kept for the executor's lifetime, while ContextHolder
        // receives the context exactly as passed in.
        AppContextSource contextSource = new AppContextSource(context.getApplicationContext());
        ContextHolder contextHolder = new ContextHolder(context);

        HttpRequestExecutor httpRequestExecutor =
                new HttpRequestExecutor(client, checker, logger, contextSource, contextHolder);
        httpRequestExecutor.debug = false;

        String deviceId = fetchDeviceId(context);
        if (deviceId == null) {
            deviceId = "unknown";
        }
        httpRequestExecutor.addDefaultParam("device_id", r.a(deviceId));
        String packageName = context.getPackageName();
        String appType;
        // The two listed packages send "1" and "2". Any other package sends its name with a "p:"
        // prefix, for example "p:org.sample.app".
        switch(packageName) {
            case "com.example.memedroid":
                appType = "1";
                break;
            case "com.example.memedroidpro":
                appType = "2";
                break;
            default:
                appType = "p:" + packageName;
                break;
        }
        httpRequestExecutor.addDefaultParam("pkg", appType);
        httpRequestExecutor.addDefaultParam("OS", "1");
        httpRequestExecutor.addDefaultParam("version_code", r.l(context));
        httpRequestExecutor.addDefaultParam("giid", AppInstallId.getInstance(context).getId());

        httpRequestExecutor.addDefaultParam("type_support", 7);
        TokenSource tokenSource = new TokenProvider(context);
        // Callers get the interceptor, not the raw executor, so every request goes through
        // AuthRetryInterceptor with the TokenProvider.
        return new AuthRetryInterceptor(httpRequestExecutor, tokenSource);
    }

    private static String fetchDeviceId(Context context) {
        // This value both marks an ANDROID_ID as invalid and serves as the stored id if hashing
        // fails below.
        final String DEFAULT_ANDROID_ID = "9774d56d682e549c";

        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String simId;
        // Any exception from the telephony lookup, such as a SecurityException when the
        // phone-state permission is missing, leaves simId null.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                simId = telephonyManager.getDeviceId();
            } else {
                simId = null;
            }
        } catch (Exception ignored) {
            simId = null;
        }

        // An invalid but non-null ANDROID_ID still feeds its hash into the UUID when a telephony
        // id exists. Only the case where both are missing or invalid reaches the stored fallback.
        boolean invalidAndroidId = androidId == null || androidId.equals(DEFAULT_ANDROID_ID)
                || androidId.equals("0000000000000000");
        String geckoId;
        if (invalidAndroidId && simId == null) {
            geckoId = null;
        } else {
            String simPart = simId == null ? "" : simId;
            // The high half is the ANDROID_ID hash, sign-extended, or 0 when ANDROID_ID is null.
            // The low half holds the telephony id hash in its upper 32 bits with zeros below, and
            // is 0 when there is no telephony id.
            geckoId = new UUID(androidId == null ? 0 : androidId.hashCode(), ((long) simPart.hashCode()) << 32).toString();
        }

        if (geckoId != null) {
            return geckoId;
        }

        // The fallback is stored under "gecko_com_id", so later calls return the same id.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String previousId = sharedPrefs.getString("gecko_com_id", null);
        if (previousId == null) {
            String newId = DEFAULT_ANDROID_ID;
            try {
                String id = UUID.randomUUID().toString();
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(id.getBytes(), 0, id.length());
                // Takes the MD5 of a random UUID string, prints it as 32 zero-padded uppercase hex
                // digits, and keeps the first 16.
                newId = String.format("%032X", new BigInteger(1, digest.digest())).substring(0, 16);
            } catch (Exception ignored) {
                // keeps the default id
            }

            // commit writes synchronously and reports success. One retry follows after 500 ms, and
            // a second failure throws, which makes createClient fail.
            if (!sharedPrefs.edit().putString("gecko_com_id", newId).commit()) {
                SystemClock.sleep(500);
                if (!sharedPrefs.edit().putString("gecko_com_id", newId).commit()) {
                    throw new RuntimeException("Could not write in shared prefs");
                }
            }
            previousId = newId;
        }

        return previousId;
    }
}
