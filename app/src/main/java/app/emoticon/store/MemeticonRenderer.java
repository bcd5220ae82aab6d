/*
 * Turns ":key:" tokens in text into ImageSpans of emoticon images and records how often keys are
 * used. loadEntries builds, once per instance, the list of entries with a bundled drawable or a
 * non-empty downloaded file, plus the shortest and longest key lengths that bound the scan.
 * applySpans sets spans at once for bitmaps already in BitmapCache and shared blank placeholders
 * for the rest; LoadSpansTask then fetches the missing bitmaps on a background pool and swaps each
 * span in on the main thread while the text is unchanged. setEmoticonText ties this to a TextView
 * through SpannableUpdater.
 */
package app.emoticon.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import app.image.load.AppImageLoader;
import app.image.load.ImageRequest;
import app.image.load.ImageRequestBase;
import app.image.load.PicassoRequest;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemeticonRenderer {

    public final EmoticonFiles storage;

    public final Context context;

    public final EmoticonManager manager;

    public final UsageStore usageStore;

    public final AppImageLoader drawableFactory;

    public final BitmapCache bitmapCache;

    /**
     * originalText is captured at construction so onProgressUpdate can tell whether the Spannable
     * changed meanwhile; appContext, the application context of the given one, builds each new
     * ImageSpan.
     */
    public static class LoadSpansTask extends AsyncTask {

        public final Context appContext;

        public final MemeticonRenderer renderer;

        public final String originalText;

        /**
         * Each pending span gets its bitmap with network loading allowed and is published alone,
         * so its swap is applied before later fetches finish. Cancellation is checked between
         * spans, not during a fetch.
         */
        @Override
        public Object doInBackground(Object aobj[]) {
            for (PendingSpan pendingspan : (PendingSpan[]) aobj) {
                boolean flag = isCancelled();
                if(flag)
                    break;
                Bitmap bitmap = renderer.getBitmap(pendingspan.key, true);
                pendingspan.span = new ImageSpan(appContext, bitmap);
                publishProgress(new PendingSpan[] {
                            pendingspan
                        });
            }

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onProgressUpdate(Object aobj[]) {
            PendingSpan apendingspan[] = (PendingSpan[])aobj;
            super.onProgressUpdate(apendingspan);
            // Reading only index 0 is enough because doInBackground publishes one span per call.
            PendingSpan  aobj1 = apendingspan[0];
            // stop once the text has changed since the task started
            boolean flag = originalText.equals(aobj1.text.toString());
            if(flag)
            {
                aobj1.text.removeSpan(aobj1.placeholderSpan);
                aobj1.text.setSpan(aobj1.span, aobj1.start, aobj1.end, aobj1.flags);
                return;
            } else
            {
                // cancel(false) lets the running fetch finish but ends the loop at the next
                // isCancelled check; a cancelled AsyncTask does not call onPostExecute, so the
                // callback given to applySpans does not run.
                cancel(false);
                return;
            }
        }

        public LoadSpansTask(Context pendingspan, MemeticonRenderer memereconrenderer, Spannable spannable) {
            appContext = pendingspan.getApplicationContext();
            renderer = memereconrenderer;
            originalText = spannable.toString();
        }

    }

    /**
     * One matched token awaiting its real bitmap: the text, the range [start, end), the span
     * flags, the placeholder span to remove, and span, which doInBackground fills in.
     */
    public static final class PendingSpan {

        public Spannable text;
        public String key;
        public int start;
        public int end;
        public int flags;
        public Object placeholderSpan;
        public Object span;

        public PendingSpan(Spannable spannable, String s, int i, int j, int k, Object obj) {
            super();
            text = spannable;
            key = s;
            start = i;
            end = j;
            flags = k;
            placeholderSpan = obj;
        }
    }


    public final List<EmoticonEntry> entries = new ArrayList<>();
    /**
     * Set true on the first loadEntries call and not reset by this class, so later downloads or a
     * newly stored set are not picked up by this instance.
     */
    public boolean loaded;
    /**
     * Starts at Integer.MAX_VALUE so the first Math.min in loadEntries takes the first key's
     * length.
     */
    public int minKeyLength;
    public int maxKeyLength;
    /**
     * Shared blank bitmap for every placeholder, created lazily under the renderer's lock in
     * applySpans.
     */
    public Bitmap placeholder;

    public MemeticonRenderer(Context context1, EmoticonManager emoticonmanager, EmoticonFiles emoticonfiles, UsageStore usagestore, AppImageLoader appimageloader, BitmapCache bitmapcache) {
        new Handler(Looper.getMainLooper());
        loaded = false;
        minKeyLength = 0x7fffffff;
        maxKeyLength = 0;
        placeholder = null;
        context = context1;
        manager = emoticonmanager;
        storage = emoticonfiles;
        usageStore = usagestore;
        drawableFactory = appimageloader;
        bitmapCache = bitmapcache;
    }

    /**
     * Lists the emoticon directory once into a name-to-file map, then keeps each entry that is
     * bundled or whose file, found by exact key name, is non-empty; the !flag1 check stops an
     * entry that is both from being added twice. Keys lol and stonerstanley give lengths 3 and 13.
     */
    public final void loadEntries() {
        boolean flag = loaded;
        if(!flag)
        {
            loaded = true;
            EmoticonSet emoticonset = manager.loadEmoticons();
            EmoticonFiles emoticonfiles = storage;
            List<EmoticonEntry> list = emoticonset.entries;
            HashMap<String, File> hashmap = new HashMap<>();
            // listFiles returns null when the directory cannot be listed; the map then stays empty
            // and only bundled entries are kept.
            File afile[] = emoticonfiles.directory().listFiles();
            ArrayList<EmoticonEntry> arraylist = new ArrayList<>();
            if(afile != null)
            {
                for (File file : afile)
                {
                    hashmap.put(file.getName(), file);
                }

            }
            // keep entries that are bundled or already downloaded
            for (EmoticonEntry emoticonentry : list) {
                boolean flag1 = emoticonfiles.drawableRes(emoticonentry.key) != 0;
                if(flag1)
                    arraylist.add(emoticonentry);
                File file = hashmap.get(emoticonentry.key);
                boolean flag2 = file != null && file.exists() && file.length() > 0L;
                if(flag2 && !flag1)
                    arraylist.add(emoticonentry);
            }

            entries.clear();
            entries.addAll(arraylist);
            for (EmoticonEntry emoticonentry : arraylist) {
                minKeyLength = Math.min(minKeyLength, emoticonentry.key.length());
                maxKeyLength = Math.max(maxKeyLength, emoticonentry.key.length());
            }
        }
    }

    /**
     * On a cache miss with reqFromNetwork true, the bitmap is fetched through createSpan and
     * cached; an IOException gives null. applySpans passes false, so it only reads the cache,
     * while LoadSpansTask passes true from its background thread.
     */
    public final Bitmap getBitmap(String s, boolean reqFromNetwork) {

        BitmapCache bitmapcache = bitmapCache;
        Bitmap bitmap = null;

        synchronized (bitmapcache) {
            bitmap = bitmapcache.cache.get(s);
        }
        if(bitmap == null && reqFromNetwork) {
            try {

                bitmap = ((PicassoRequest)createSpan(s)).fetch();
                bitmapCache.putBitmap(s, bitmap);
                return bitmap;
            } catch (IOException e) {
                return null;
            }
        } else {
            return bitmap;
        }
    }

    /**
     * Bundled keys get a resource request, others a file request for fileFor(key) with the
     * loader's defaults. Both get placeholders cleared and target size width 0 by a height
     * computed from the context and 24F, the same call that sizes the placeholder bitmap.
     */
    public final ImageRequest createSpan(String s) {
        int i = storage.drawableRes(s);
        ImageRequest ireq;
        if(i != 0)
            ireq = drawableFactory.loadResource(i);
        else {
            File file = storage.fileFor(s);
            AppImageLoader loader = drawableFactory;
            ImageRequestBase fileRequest = (ImageRequestBase) loader.createRequest();
            fileRequest.setSource(null, null, 0, file);
            loader.applyDefaults(fileRequest);
            ireq = fileRequest;
        }
        int j = b.b.a.m.k.d.r.X(context, 24F);
        ImageRequestBase request = (ImageRequestBase) ireq;
        request.setErrorPlaceholder(null);
        request.setLoadingPlaceholder(null);
        request.setTargetSize(0, j);
        return request;
    }

    /**
     * Adds one per occurrence, so a key listed twice gains 2, then rewrites the whole map as a
     * JSON array of {"k": key, "val": count} under memeticon_usage. A pair that fails to serialize
     * is skipped rather than aborting the save.
     */
    public void recordUsage(Collection collection) {

        Map<String, Integer> map = usageStore.loadUsage();

        Integer integer;
        for(Iterator iterator = collection.iterator(); iterator.hasNext(); ) {
            String s = (String)iterator.next();
            integer = (Integer)map.get(s);
            if(integer == null)
                integer = Integer.valueOf(0);
            map.put(s, Integer.valueOf(integer.intValue()+1));
        }

        final UsageStore usageStoree = usageStore;
        final JSONArray jsonarray = new JSONArray();
        Iterator iterator1 = map.entrySet().iterator();

        while(iterator1.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator1.next();
            JSONObject jsonobject = new JSONObject();
            try {
                jsonobject.put("k", entry.getKey());
                jsonobject.put("val", entry.getValue());
                jsonarray.put(jsonobject);
            } catch (JSONException jsonexception) {}
        }
        String s1 = jsonarray.toString();
        SharedPreferences sharedpreferences = usageStoree.preferences;
        sharedpreferences.edit().putString("memeticon_usage", s1).apply();

    }

    /**
     * setText follows applySpans so cached images and placeholders show at once; SpannableUpdater
     * re-sets the text after background loads.
     */
    public void setEmoticonText(TextView textview, CharSequence charsequence) {
        android.text.Spannable.Factory factory = Spannable.Factory.getInstance();
        Spannable spannable = factory.newSpannable(charsequence);
        WeakReference weakreference = new WeakReference(textview);
        applySpans(spannable, new SpannableUpdater(weakreference, spannable, textview));
        textview.setText(spannable);
    }

    /**
     * Existing ImageSpans are removed first, so applying again to the same Spannable does not
     * stack spans. Repeated loadEntries calls return at once after the first because of the loaded
     * flag.
     */
    public void applySpans(Spannable spannable, Runnable runnable) {
        loadEntries();
        loadEntries();
        List<EmoticonEntry> list = entries;
        ArrayList<EmoticonEntry> sortedEntries = new ArrayList<>(list);
        Collections.sort(sortedEntries, KeyComparator.INSTANCE);
        ImageSpan aobj[] = spannable.getSpans(0, spannable.length(), ImageSpan.class);
        for (ImageSpan oldSpan : aobj) {
            spannable.removeSpan(oldSpan);
        }

        String s = spannable.toString();
        char ac[] = s.toCharArray();
        List<PendingSpan> list1 = new ArrayList<>();
        // look for :key: tokens; spans whose bitmap is not cached get a placeholder loaded later
        for(int k = 0; k < ac.length - 1; k++) {
            loadEntries();
            // Stops when fewer characters remain than the shortest key plus two colons: with 10
            // characters and minKeyLength 3, the loop breaks at k 6 since 3 + 6 + 2 > 10.
            if ((minKeyLength + k) + 2 > ac.length) {
                break;
            }

            if (ac[k] == ':') {
                for(int k1 = k + 1; k1 < ac.length; k1++) {
                    loadEntries();
                    // A closing colon counts only within maxKeyLength + 2 characters of the
                    // opening one. If the text between is no key, k moves to this colon and the
                    // scan goes on, so in "a:b:lol:" the candidate "b" fails and "lol" between
                    // indexes 4 and 7 then matches.
                    if (k1 - k <= maxKeyLength + 2 && ac[k1] == ':') {
                        String s1 = s.substring(k + 1, k1);
                        boolean matched = false;
                        for (EmoticonEntry emoticonentry : sortedEntries) {
                            if (emoticonentry.key.equals(s1)) {
                                matched = true;
                                Bitmap bitmap = getBitmap(emoticonentry.key, false);
                                ImageSpan imagespan;
                                if(bitmap == null)
                                {
                                    Context context1 = context;
                                    Bitmap placeholderBitmap;
                                    synchronized (this) {
                                        if(placeholder == null)
                                        {
                                            placeholder = Bitmap.createBitmap(b.b.a.m.k.d.r.X(context, 24F), b.b.a.m.k.d.r.X(context, 24F), android.graphics.Bitmap.Config.ARGB_8888);
                                        }
                                        placeholderBitmap = placeholder;
                                    }

                                    imagespan = new ImageSpan(context1, placeholderBitmap);
                                    String key2 = emoticonentry.key;
                                    // The span covers both colons, k to k1 + 1, and the flags 33
                                    // are kept so the real image later replaces the placeholder
                                    // with the same range and flags.
                                    list1.add(new PendingSpan(spannable, key2, k, k1 + 1, 33, imagespan));
                                } else
                                {
                                    Context context1 = context;
                                    imagespan = new ImageSpan(context1, bitmap);
                                }
                                spannable.setSpan(imagespan, k, k1 + 1, 33);
                            }
                        }
                        // After a match the outer k++ resumes just past the closing colon, so that
                        // colon is not reused as an opening one.
                        k = k1;
                        if (matched)
                            break;
                    }
                }
            }
        }
        // A task starts only when some span lacks a cached bitmap; otherwise the callback is never
        // run.
        if(!list1.isEmpty())
        {
            PendingSpan apendingspan[] = (PendingSpan[])list1.toArray(new PendingSpan[0]);
            Context context1 = context;
            (new LoadSpansTask(context1, this, spannable) {
                @Override
                public void onPostExecute(Object obj) {
                    super.onPostExecute((Void)obj);
                    if(runnable != null)
                        runnable.run();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, apendingspan);
        }


    }
}
