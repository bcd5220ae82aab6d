/*
 * Empties the offline store by replacing its items with an empty list, then deletes the files of
 * the items it held. An empty list is published to the items listener and a count of zero is
 * announced. PruneTask reuses deleteFiles for the items it drops.
 */
package b.f.m.b0.sync;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.item.model.Item;
import app.offline.events.OfflineEvents;
import app.offline.model.ItemsListener;
import app.offline.model.OfflineStoreRepository;
import offline.cache.OfflineFileStore;
import offline.cache.UrlExtractor;

/**
 * Empties the offline store and deletes its items' files, then tells the items listener and the
 * store's observers.
 */
public class ResetTask extends ExecutorRunnable {
    public final OfflineStoreRepository repository;
    public final OfflineEvents events;
    public final ItemsListener itemsListener;
    public final OfflineFileStore fileStore;

    public ResetTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor,
                     OfflineStoreRepository repository, OfflineEvents events, ItemsListener itemsListener,
                     OfflineFileStore fileStore) {
        super(backgroundExecutor, callbackExecutor);
        this.repository = repository;
        this.events = events;
        this.itemsListener = itemsListener;
        this.fileStore = fileStore;
    }

    @Override
    public void run() {
        // The items are read before the store is emptied, so their urls are still known when their
        // files are deleted.
        List<Item> dropped = repository.getStore();
        repository.replaceItems(new ArrayList<Item>());
        deleteFiles(fileStore, dropped);
        // The items listener is called on the callback executor. The count event below is sent
        // straight from the thread running the task.
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                itemsListener.publishItems(new ArrayList<Item>());
            }
        });
        events.notifyCountChanged(0);
    }

    /** Deletes the files the refill wrote for these items, under the names it wrote them. */
    public static void deleteFiles(OfflineFileStore fileStore, List<Item> items) {
        UrlExtractor urls = new UrlExtractor();
        for (Item item : items) {
            // One item can give several urls, and each url several candidate files. The result of
            // delete is ignored, so a file that is already missing is skipped silently.
            for (String url : urls.extractUrls(item)) {
                for (File file : fileStore.getCandidateFiles(url)) {
                    file.delete();
                }
            }
        }
    }
}
