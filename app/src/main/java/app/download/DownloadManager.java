/*
 * Holds the shared download machinery: the Handler that progress runnables are posted to, the
 * cache strategy, executor and loader. It also holds the key-to-ImageFetchTask map of downloads in
 * flight. tasks is a plain LinkedHashMap.
 */
package app.download;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class DownloadManager {
    public final Handler mainHandler;

    public final CacheStrategy cacheStrategy;

    public final ExecutorService executor;
    public final Loader loader;

    public final Map<String, ImageFetchTask> tasks;

    public DownloadManager(Handler handler,
                    CacheStrategy cacheStrategy,
                    ExecutorService executor,
                    Loader loader)
    {
        this.mainHandler = handler;
        this.cacheStrategy = cacheStrategy;
        this.executor = executor;
        this.loader = loader;
        this.tasks = new LinkedHashMap<>();
    }
}
