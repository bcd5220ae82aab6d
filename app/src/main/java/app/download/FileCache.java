/*
 * Moves a downloaded temp file into the provider's directory under its key. It then trims that
 * directory to 15 files by deleting those with the oldest modification times. It returns the
 * cached file's path as a Uri, or null if the rename fails.
 */
package app.download;

import android.net.Uri;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public class FileCache implements CacheStrategy {
    public static final long maxAgeMillis = TimeUnit.DAYS.toMillis(5);
    public final StorageProvider directoryProvider;

    public FileCache(int maxCacheSize, StorageProvider directoryProvider) {
        this.directoryProvider = directoryProvider;
    }

    public Uri cacheFile(String key, Uri temp) {
        File dst = new File(directoryProvider.getDirectory(), key);
        String path = temp.getPath();
        // If the temp file already sits at the destination, nothing is moved or trimmed.
        if (dst.getAbsolutePath().equals(path)) {
            return Uri.parse(dst.getAbsolutePath());
        }

        File tmp = new File(temp.getPath());
        // Any earlier file cached under the same key is removed so the rename lands on a free
        // name.
        if (dst.exists()) dst.delete();
        if (tmp.renameTo(dst)) {
            File[] files = directoryProvider.getDirectory().listFiles();
            // Example: 18 files after the move give count 3. Three passes each delete the file
            // with the smallest lastModified still in the set.
            if (files.length > 15) {
                int count = files.length - 15;
                HashSet<File> deleteSet = new HashSet<>(count);
                for (File file : files) deleteSet.add(file);

                // Delete the oldest files beyond the first 15.
                for (int i = 0; i < count; i++) {
                    if (deleteSet.isEmpty()) {
                        break;
                    }

                    Iterator<File> iterator;
                    File victim = null;

                    // Linear scan for the oldest file. Each pass is O(n), so trimming costs
                    // O(count × n).
                    for (iterator = deleteSet.iterator(); iterator.hasNext(); ) {
                        File file = iterator.next();
                        if (victim == null || victim.lastModified() > file.lastModified()) {
                            victim = file;
                        }
                    }

                    if (victim != null) {
                        victim.delete();
                        deleteSet.remove(victim);
                    }
                }
            }
            // The Uri is parsed from a bare absolute path, so it has no file scheme.
            return Uri.parse(dst.getAbsolutePath());
        }
        return null;
    }
}
