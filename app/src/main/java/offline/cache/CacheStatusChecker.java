/*
 * Decides whether every URL of an item is already in offline storage, acting as an ItemFilter.
 * accepts gets the item's URLs from UrlExtractor and passes each to isFileCached. isFileCached
 * first uses a recent entry from the shared CacheStatusMap; without one it probes the candidate
 * files from OfflineFileStore and records the result. setCached lets a downloader write a result
 * directly, so later checks skip the disk.
 */
package offline.cache;

import android.os.SystemClock;

import app.item.model.Item;
import app.offline.model.ItemFilter;

import java.io.File;
import java.util.List;

public class CacheStatusChecker implements ItemFilter {

    public final OfflineFileStore fileStore;
    public final UrlExtractor extractor;
    public final CacheStatusMap statusMap;

    public CacheStatusChecker(OfflineFileStore fileStore, UrlExtractor extractor, CacheStatusMap statusMap) {
        this.fileStore = fileStore;
        this.extractor = extractor;
        this.statusMap = statusMap;
    }

    @Override
    public boolean accepts(Item item) {
        List<String> urls = extractor.extractUrls(item);
        boolean allKnownAvailable = true;
        for (String url : urls) {
            // Using &= instead of returning early means every URL is checked and so gets a map
            // entry; an item with no URLs is accepted.
            allKnownAvailable &= isFileCached(url);
        }
        return allKnownAvailable;
    }

    public boolean isFileCached(String url) {
        CacheStatusMap.Entry entry = statusMap.entries.get(url);
        Boolean cacheEntry;
        // Remembered results older than 20 seconds are checked again
        if (entry != null && Math.abs(SystemClock.elapsedRealtime() - entry.timestamp) <= 20_000L) {
            cacheEntry = entry.exists;
        } else {
            cacheEntry = null;
        }
        if (cacheEntry != null) {
            return cacheEntry;
        }

        List<File> candidates = fileStore.getCandidateFiles(url);
        if (candidates.isEmpty()) {
            // With no candidate location the URL counts as cached, and nothing is recorded in the
            // map for it.
            return true;
        }

        boolean cached = false;
        for (File candidate : candidates) {
            if (candidate.exists()) {
                cached = true;
                break;
            }
        }
        // Entry's constructor stamps the current elapsedRealtime, so this result is reused for the
        // next 20 seconds.
        statusMap.entries.put(url, statusMap.new Entry(cached));
        return cached;
    }

    public void setCached(String url, boolean cached) {
        statusMap.entries.put(url, statusMap.new Entry(cached));
    }
}
