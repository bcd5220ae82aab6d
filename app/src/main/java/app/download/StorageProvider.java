package app.download;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where downloaded media is cached: one directory under the app's cache dir, one file per url,
 * named by the MD5 of the url.
 */
public class StorageProvider {

    public final Context context;

    public StorageProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The cache directory, created when missing.
     */
    public File getDirectory() {
        File dir = new File(context.getCacheDir(), "media_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public String keyFor(Uri uri) {
        return cacheFile(uri.toString());
    }

    /**
     * The cache file name for a url.
     */
    public String cacheFile(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
