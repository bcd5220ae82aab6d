/*
 * Loads meme templates for the gallery, from a five-minute SharedPreferences cache when possible
 * and otherwise from the server, and hands the outcome to ResultDispatcher. run builds its helpers
 * fresh each time from the Dependencies frame, reads and parses the cache, and falls back to the
 * network. Each path ends in a showTemplates or showError call. Those calls post UI tasks through
 * this task's mainPoster, which they reach through the inner Callback stored in RequestBundle.
 */
package app.usecase.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import app.error.exception.ApiException;
import app.error.exception.GenericApiException;
import app.error.exception.NoInternetException;
import app.cache.store.CacheStore;
import app.cache.store.MemeTemplateSource;
import app.cache.store.SharedPrefsCache;
import app.template.model.parse.TemplateNormalizer;
import app.template.model.parse.TemplateParser;
import app.di2.Dependencies;
import app.di2.RequestBundle;
import app.di.holder.AppContextHolder;
import app.di.holder.CacheHolder;
import app.di.holder.ResultCallback2;
import app.di.holder.ResultDispatcher;
import app.story.frame.Frame;
import app.usecase.thread.BackgroundExecutor;
import app.usecase.thread.MainThreadPoster;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;

import com.pelrano.memedroid.framework.App;

import org.json.JSONObject;

public class TemplateLoadTask implements ImageTask {
    public final Frame dependencies;
    /**
     * Passed into RequestBundle so ResultDispatcher can get back to this task's mainPoster.
     */
    public final Frame.Listener callback = new Callback();

    public final BackgroundExecutor background;

    public final MainThreadPoster mainPoster;

    /**
     * Set from outside; ErrorDisplayTask and TemplateListUpdateTask cast it to Presenter.Callback.
     */
    public ImageTask.TaskListener listener;

    public TemplateLoadTask(Frame dependencies, BackgroundExecutor background, MainThreadPoster mainPoster) {
        if (dependencies == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.dependencies = dependencies;
        this.background = background;
        this.mainPoster = mainPoster;
    }

    @Override
    public void run() {
        // The Frame given to the constructor must be a Dependencies instance.
        Dependencies deps = (Dependencies) dependencies;
        Frame.Listener resultListener = callback;
        AppContextHolder contextHolder = deps.contextHolder;

        TemplateNormalizer requestFactory = new TemplateNormalizer(contextHolder.settings);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(contextHolder.appContext);
        // A new cache and source are built on every run; only the stored preference entry lasts
        // between runs.
        SharedPrefsCache cache = new SharedPrefsCache(sp, 5 * 60 * 1000);
        // The application context must be the App class, whose component supplies the
        // RequestExecutor.
        RequestExecutor fetcher = ((App) contextHolder.appContext).appComponent.requestExecutor();
        CacheStore cacheStore = new MemeTemplateSource(contextHolder.appContext, requestFactory, cache, fetcher);
        CacheHolder cacheHolder = new CacheHolder(cacheStore);
        ResultCallback2 resultTarget = new RequestBundle(deps, resultListener);
        ResultDispatcher dispatcher = new ResultDispatcher(cacheHolder, resultTarget);

        MemeTemplateSource producer = (MemeTemplateSource) cacheStore;

        // Cached templates, used while not expired
        String valid = null;
        // CacheEntry is an inner class, so it needs the cache instance as its outer object.
        SharedPrefsCache.CacheEntry entry = producer.cache.new CacheEntry();
        String raw = producer.cache.prefs.getString("mmfac_LmBrvDgDpXChDaQ2", null);
        if (raw != null) {
            try {
                JSONObject boxed = new JSONObject(raw);
                entry.data = boxed.getString("kuiJUhyF");
                entry.expiry = boxed.getLong("OlpJK_ybhTbvvDg");
            } catch (Exception e) {
                e.printStackTrace();
                // Unparsable JSON or a missing key discards the entry, which sends the load to the
                // network.
                entry = null;
            }
        } else {
            entry = null;
        }
        // An entry stays fresh while expiry is not before now: saved at 1,000,000 ms, it is used
        // at 1,300,000 and dropped at 1,300,001.
        if (entry != null && !(entry.expiry < System.currentTimeMillis())) {
            valid = entry.data;
        }

        TemplateParser obj = null;
        if (valid != null) {
            obj = new TemplateParser(producer.requestFactory);
            obj.parseResponse(valid);
            // Cached text that fails to parse cleanly also falls through to the network.
            if (!obj.isOk()) {
                obj = null;
            }
        }
        if (obj != null) {
            dispatcher.showTemplates(obj.templates);
        } else {
            // Otherwise load them from the server
            ConnectivityManager mgr = (ConnectivityManager) producer.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mgr.getActiveNetworkInfo();
            // A network that is still connecting counts as online; with no active network,
            // NoInternetException is reported without trying the request.
            boolean online = info != null && info.isConnectedOrConnecting();
            if (online) {
                try {
                    ApiRequest req = new ApiRequest("https://templates.example/mememaker/get_mememaker_templates.php");
                    req.putParam("version", "0");
                    ApiResponse resp = producer.fetcher.execute(req);
                    TemplateParser parser = new TemplateParser(producer.requestFactory);
                    String dataBody = resp.body;
                    parser.parseResponse(dataBody);
                    if (parser.isOk()) {
                        // Only a body that parsed cleanly is cached, and it is stored raw so the
                        // cache path can parse it again.
                        producer.cache.save(dataBody);
                        dispatcher.showTemplates(parser.templates);
                    } else {
                        // A response that parsed but was rejected passes the parser's status code
                        // into the ApiException for ErrorDisplayTask.
                        dispatcher.showError(new ApiException(parser.statusCode));
                    }
                } catch (Exception e) {
                    // Any failure in fetching, parsing, saving or dispatching is reported as a
                    // GenericApiException.
                    dispatcher.showError(new GenericApiException());
                }
            } else {
                dispatcher.showError(new NoInternetException());
            }
        }
    }

    // Result callback handed to the repository; reports back through its owning task
    public class Callback implements Frame.Listener {
        public final TemplateLoadTask owner = TemplateLoadTask.this;
    }
}
