/*
 * Maps URLs to file locations in an Offline folder inside app storage. getOfflineDirs lists the
 * external files directory's Offline folder first when one is available, then the internal one,
 * creating each on demand. getCandidateFiles returns the same derived filename in each directory
 * for lookups. getFile always uses the first directory, so downloads go to external storage when
 * it exists.
 */
package offline.cache;

import android.content.Context;

import b.b.a.m.k.d.r;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineFileStore {
    public final Context context;

    public OfflineFileStore(Context context) {
        this.context = context;
    }

    public List<File> getOfflineDirs() {
        List<File> dirs = new ArrayList<>();
        File externalOffline = this.ensureOfflineDir(this.context.getExternalFilesDir((String)null));
        if (externalOffline != null) {
            dirs.add(externalOffline);
        }

        File internalOffline = this.ensureOfflineDir(this.context.getFilesDir());
        dirs.add(internalOffline);
        return dirs;
    }

    public final File ensureOfflineDir(File root) {
        if (root == null) {
            return null;
        } else {
            File offlineDir = new File(root, "Offline");
            if (!offlineDir.exists()) {
                offlineDir.mkdirs();
            }

            return offlineDir;
        }
    }

    public List<File> getCandidateFiles(String url) {
        // A null URL is treated as the empty string before the filename is derived.
        String safeUrl = url != null ? url : "";
        String filename = r.a(safeUrl);

        List<File> candidates = new ArrayList<>();
        for (File dir : this.getOfflineDirs()) {
            candidates.add(new File(dir, filename));
        }
        return candidates;
    }

    public File getFile(String url) {
        String safeUrl = url != null ? url : "";
        String filename = r.a(safeUrl);
        // The list is never empty because the internal entry is always appended, so index 0
        // exists.
        return new File(this.getOfflineDirs().get(0), filename);
    }
}
