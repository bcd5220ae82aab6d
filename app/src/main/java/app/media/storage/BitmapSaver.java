/*
 * Saves an image looked up by key to shared storage and reports the stored Uri and file name. save
 * loads the bitmap through the image loader. On Android 10 and later it writes the bitmap through
 * the MediaStore writer; on older versions saveToFile writes a JPEG into an app folder on external
 * storage. Both branches name the file with buildFileName, and the download counter goes up only
 * when a Uri comes back.
 */
package app.media.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;

import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import app.main.AppLifecycleListener;
import app.media.MediaScanner;
import app.media.task.ImageSaver;
import app.stats2.StatType;
import app.stats2.StatsRepository;
import b.b.a.m.k.d.r;

import java.io.File;
import java.io.IOException;
import java.text.Normalizer;
import java.util.Locale;

public class BitmapSaver implements ImageSaver {

    @NonNull
    public final Context context;
    @NonNull
    public final app.core.platform.media.MediaStoreImageSaver bitmapWriter;
    @NonNull
    public final AppImageLoader imageLoader;
    @NonNull
    public final StatsRepository statsLogger;
    @NonNull
    public final AppLifecycleListener errorLogger;

    public BitmapSaver(@NonNull Context context,
                       @NonNull AppImageLoader imageLoader,
                       @NonNull StatsRepository statsLogger,
                       @NonNull AppLifecycleListener errorLogger,
                       @NonNull app.core.platform.media.MediaStoreImageSaver bitmapWriter) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.statsLogger = statsLogger;
        this.errorLogger = errorLogger;
        this.bitmapWriter = bitmapWriter;
    }

    /**
     * Never throws. Any failure is recorded by the error logger and becomes an ImageResult with a
     * null Uri and an empty name, the same shape returned when fetch yields no bitmap.
     */
    @Override
    @NonNull
    public ImageResult save(ImageRequest request) {
        try {

            // The loader's result is cast to PicassoRequest, so a loader returning any other type
            // ends up in the catch block.
            final PicassoRequest picassoRequest = (PicassoRequest) imageLoader.load(request.imageKey);

            final Bitmap bitmap = picassoRequest.fetch();

            if (bitmap == null) {
                return new ImageResult(null, "");
            }

            final ImageResult result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The bitmap returned by r.b is the one written and then recycled, so it must not
                // be used after saveBitmap returns.
                final Bitmap orientedBitmap = r.b(context, bitmap, request.options);
                final String fileName = buildFileName(request.title, request.timestamp);
                final Uri uri = bitmapWriter.saveBitmap(orientedBitmap, fileName);
                orientedBitmap.recycle();
                result = new ImageResult(uri, fileName);
            } else {
                result = saveToFile(request, bitmap);
            }

            // Counts one download per save that produced a Uri; results with a null Uri are not
            // counted.
            if (result.uri != null) {
                statsLogger.addValue(StatType.ITEMS_DOWNLOADED, 1);
            }

            return result;
        } catch (Exception e) {
            errorLogger.recordError(e);
            e.printStackTrace();
        }
        return new ImageResult(null, "");
    }

    /**
     * Builds a lower-case name of letters, digits and underscores, followed by the timestamp in
     * seconds in base 36. For the title "Café au lait!" and a timestamp of 36000 ms: spaces become
     * underscores, NFD splits é into e plus an accent that the ASCII filter drops, and "!" is
     * removed, giving "cafe_au_lait_10". A timestamp of 0 means the current time.
     */
    public final String buildFileName(String title, long timestamp) {
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }

        String fileName = Normalizer.normalize(title.replaceAll(" ", "_"), Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}_]", "")
                .replaceAll("[^a-zA-Z0-9_]", "")
                .toLowerCase(Locale.US);

        // Names shorter than three characters fall back to "download" and longer ones are cut to
        // 24, so the part before the suffix never exceeds 24 characters.
        if (fileName.length() < 3) {
            fileName = "download";
        } else if (fileName.length() > 24) {
            fileName = fileName.substring(0, 24);
        }

        return fileName + "_" + Long.toString(timestamp / 1000, Character.MAX_RADIX);
    }

    @NonNull
    public final ImageResult saveToFile(ImageRequest request, Bitmap bitmap) throws IOException {
        final File folder = new File(Environment.getExternalStorageDirectory(), "ExampleApp");

        if (!folder.exists()) {
            folder.mkdirs();
        }

        final String name = buildFileName(request.title, request.timestamp);

        Integer suffix = null;

        // Picks the first free name: name.jpg, then name(1).jpg, name(2).jpg and so on.
        File file = new File(folder, name + ".jpg");

        while (file.exists()) {
            suffix = suffix != null ? (suffix + 1) : 1;
            file = new File(folder, name + "(" + suffix + ").jpg");
        }

        file.createNewFile();

        // The file created above is passed to r.c. Only a non-null returned file is handed to
        // MediaScanner and reported, with its name taken from that file.
        final File resultFile = r.c(context, bitmap, file, request.options);

        if (resultFile != null) {
            new MediaScanner(context, resultFile);
            return new ImageResult(Uri.fromFile(resultFile), resultFile.getName());
        }
        return new ImageResult(null, "");
    }

}
