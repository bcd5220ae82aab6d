/*
 * Keeps an integer-to-integer map that is persisted in shared preferences. The constructor stores
 * the application context and queues a CacheLoader on the main task executor's executor. That
 * loader fills entries and then sets loaded.
 */
package app.loading;

import android.content.Context;
import android.util.SparseIntArray;

import app.executor.ExecutorProvider;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;

public class ViewedPageStore {

    static final String CACHE_KEY = "mmf_)kUJHyhGMasjgX2";
    static final String KEY_ID = "key";
    static final String KEY_ITEM = "item";

    public final Context appContext;

    /**
     * Filled by CacheLoader and written out by CacheSaver while it holds this object's lock.
     */
    public final SparseIntArray entries = new SparseIntArray();

    /**
     * volatile, so another thread reading it sees the write made on the loader's thread.
     */
    public volatile boolean loaded = false;

    public ViewedPageStore(Context context) {
        this.appContext = context.getApplicationContext();
        TaskExecutor taskExecutor = TaskExecutors.mainExecutor;
        CacheLoader loader = new CacheLoader(this);
        ((ExecutorProvider) taskExecutor).executor.execute(loader);
    }
}
