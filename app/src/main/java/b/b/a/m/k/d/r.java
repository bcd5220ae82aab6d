package b.b.a.m.k.d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;

import app.dialog.EmptyMarker;
import app.list.UserProfileManager;
import app.list.UserProfileObserver;
import app.ui.listing.MemeUtils;
import b.f.m.factories.ComponentHolder;
import b.f.m.sync.CleanupScheduler;

import com.pelrano.memedroid.ItemIdsGalleryActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-wide static helpers: the shared navigator, device id, hashing, version code, connectivity,
 * sharing, files, bitmaps and unit conversions.
 */
public final class r {

    /** The app-wide navigator (an ActivityNavigator), set in App.onCreate. */
    public static EmptyMarker b_4;

    private r() {
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String a(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return hex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hex digest of the text keyed with key by the named MAC algorithm (e.g. "HmacSHA1"). */
    public static String G(String text, String key, String algorithm) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /** The installed version code, 0 when the package cannot be read. */
    public static int l(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Raw device id: a UUID from ANDROID_ID and the telephony id; without both, a random id made
     * once and kept in the default preferences under "gecko_com_id".
     */
    public static String p(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String simId;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
        } catch (Exception e) {
            simId = null;
        }
        boolean invalidAndroidId = androidId == null || androidId.equals("9774d56d682e549c")
                || androidId.equals("0000000000000000");
        if (!invalidAndroidId || simId != null) {
            String simPart = simId == null ? "" : simId;
            String idPart = androidId == null ? "" : androidId;
            return new UUID(idPart.hashCode(), ((long) simPart.hashCode()) << 32).toString();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String stored = prefs.getString("gecko_com_id", null);
        if (stored == null) {
            String id = UUID.randomUUID().toString();
            stored = "9774d56d682e549c";
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(id.getBytes(), 0, id.length());
                stored = String.format("%032X", new BigInteger(1, digest.digest())).substring(0, 16);
            } catch (Exception ignored) {
                // keeps the default id
            }
            prefs.edit().putString("gecko_com_id", stored).commit();
        }
        return stored;
    }

    /** Device id as sent to the server: the hash of the raw device id. */
    public static String x(Context context) {
        return a(p(context));
    }

    /** Hash code of the first signing certificate, 0 when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int o(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return 0;
            }
            return signatures[0].hashCode();
        } catch (Exception e) {
            return 0;
        }
    }

    /** True when the app holds the permission. */
    public static boolean E(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when an active network is connected or connecting. */
    public static boolean I(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** Same as I: true when the device is online. */
    public static boolean f(Context context) {
        return I(context);
    }

    /** True for a well-formed e-mail address. */
    public static boolean J(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Density-independent pixels to whole pixels. */
    public static int X(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The process-wide user profile manager. */
    public static UserProfileObserver r(Context context) {
        return UserProfileManager.getInstance(context);
    }

    /** The cleanup-and-sync scheduler of the app component. */
    public static CleanupScheduler s(Context context) {
        return ((ComponentHolder) context.getApplicationContext()).getAppComponent().cleanupScheduler();
    }

    /** Opens the item's detail page. */
    public static void N(Activity activity, long itemId) {
        ItemIdsGalleryActivity.start(activity, itemId);
    }

    /** The share message: the caption, when there is one, followed by the app's share line. */
    public static String y(Context context, String caption) {
        String appText = MemeUtils.shareAppText(context);
        return TextUtils.isEmpty(caption) ? appText : caption + "\n\n" + appText;
    }

    /** Puts subject and message on a share intent. */
    public static void d(Intent intent, String subject, String message) {
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
    }

    /** Plain-text share intent with subject and message. */
    public static Intent i(String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        d(intent, subject, message);
        return intent;
    }

    /**
     * The bitmap to save: a copy of bitmap with the caption written on a dark band below it when
     * the caption is not empty. The caller owns (and recycles) the result.
     */
    public static Bitmap b(Context context, Bitmap bitmap, String caption) {
        if (TextUtils.isEmpty(caption)) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        int width = bitmap.getWidth();
        float textSize = Math.max(X(context, 12F), width / 30F);
        int band = Math.round(textSize * 2F);
        Bitmap result = Bitmap.createBitmap(width, bitmap.getHeight() + band, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(bitmap, 0F, 0F, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        String text = TextUtils.ellipsize(caption, new android.text.TextPaint(paint), width - textSize, TextUtils.TruncateAt.END).toString();
        canvas.drawText(text, textSize / 2F, bitmap.getHeight() + band / 2F + textSize / 3F, paint);
        return result;
    }

    /** Writes b(context, bitmap, caption) to file as JPEG; the file, or null when writing fails. */
    public static File c(Context context, Bitmap bitmap, File file, String caption) {
        Bitmap toSave = b(context, bitmap, caption);
        try (OutputStream out = new FileOutputStream(file)) {
            return toSave.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file : null;
        } catch (IOException e) {
            return null;
        } finally {
            toSave.recycle();
        }
    }

    /** True when the uri's content can be opened for reading. */
    public static boolean g(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies source into target; false when either cannot be read or written. */
    public static boolean Z(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes file, and a directory with everything under it. */
    public static boolean k(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                k(child);
            }
        }
        return file.delete();
    }

    public static List<Long> K(long[] ids) {
        List<Long> list = new ArrayList<>(ids.length);
        for (long id : ids) {
            list.add(id);
        }
        return list;
    }

    public static long[] L(List<Long> ids) {
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        return array;
    }
}
