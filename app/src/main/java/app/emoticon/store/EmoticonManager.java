/*
 * Supplies the emoticon set the app uses and fetches missing image files. loadEmoticons prefers
 * the set saved in EmoticonStorage and falls back to a built-in list when nothing is saved or the
 * saved list is empty, reporting the empty case. downloadMissing walks that same set and tries to
 * download, to EmoticonFiles paths, each entry that is neither a bundled drawable nor already a
 * non-empty file. The public loading flag is shared state that EmoticonSyncTask clears when its
 * run ends.
 */
package app.emoticon.store;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.clock.Clock;
import app.core.download.FileDownloader;
import app.core.task.BackgroundExecutor;
import app.main.AppLifecycleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class EmoticonManager {

    /**
     * Persisted set read by loadEmoticons; EmoticonSyncTask also reads and writes it directly.
     */
    public final EmoticonStorage storage;

    /**
     * Remote set provider; only EmoticonSyncTask calls it, not this class.
     */
    public final EmoticonSource source;

    public final Clock reporter;

    /**
     * Maps keys to bundled drawable ids (0 when none) and to local files.
     */
    public final EmoticonFiles fileStore;
    public final BackgroundExecutor config;

    /**
     * Receives recordError when the stored set is empty.
     */
    public final AppLifecycleListener fetcher;

    /**
     * 3,600,000 ms, computed once in the static initializer below.
     */
    public static final long ONE_HOUR_MILLIS;

    /**
     * Cleared in the finally block of EmoticonSyncTask.run, whether the sync succeeded or threw.
     */
    public boolean loading;

    /**
     * Parameter order differs from field order; EmoticonManagerProvider passes executor, storage,
     * source, files, listener and clock in this order.
     */
    public EmoticonManager(BackgroundExecutor config, EmoticonStorage storage, EmoticonSource source, EmoticonFiles fileStore, AppLifecycleListener fetcher, Clock reporter) {
        this.storage = storage;
        this.source = source;
        this.fileStore = fileStore;
        this.config = config;
        this.fetcher = fetcher;
        this.reporter = reporter;
    }

    static {
        ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1L);
    }

    /**
     * Entries are handled one after another in list order, and the set comes from loadEmoticons,
     * so the built-in keys are checked when nothing is stored.
     */
    public final void downloadMissing() {
        EmoticonSet emoticonSet = loadEmoticons();
        EmoticonFiles emoticonFiles = fileStore;
        for (EmoticonEntry emoticonentry : emoticonSet.entries) {
            String s = emoticonentry.key;
            // bundled emoticons need no download
            if (emoticonFiles.drawableRes(s) != 0) {
                continue;
            }
            File file = emoticonFiles.fileFor(s);
            // A zero-length file counts as missing, so it is downloaded again.
            boolean downloaded = file.exists() && file.length() > 0L;
            if (!downloaded) {
                try {
                    // The target path is fileFor(key), the same file checked above. Any exception
                    // from parsing the url or downloading is swallowed, so one failed entry does
                    // not stop the rest of the loop.
                    new FileDownloader().download(Uri.parse(emoticonentry.url), emoticonFiles.fileFor(emoticonentry.key).getAbsolutePath(), null);
                } catch (Exception exception) {}
            }
        }
    }

    /**
     * Built-in fallback set: version 0 and 83 entries, none with a url or the deprecated flag,
     * priorities rising from 300 for stonerstanley to 382 for lol in list order. A new list is
     * built on each call, so a caller changing it does not affect later calls.
     */
    public final EmoticonSet defaultEmoticons() {
        ArrayList arraylist = new ArrayList();
        arraylist.add(new EmoticonEntry("stonerstanley", null, 300, false));
        arraylist.add(new EmoticonEntry("badluckbrian", null, 301, false));
        arraylist.add(new EmoticonEntry("philosoraptor", null, 302, false));
        arraylist.add(new EmoticonEntry("youwin", null, 303, false));
        arraylist.add(new EmoticonEntry("goofysmile", null, 304, false));
        arraylist.add(new EmoticonEntry("allthethings", null, 305, false));
        arraylist.add(new EmoticonEntry("omgrun", null, 306, false));
        arraylist.add(new EmoticonEntry("feelbro", null, 307, false));
        arraylist.add(new EmoticonEntry("stopityou", null, 308, false));
        arraylist.add(new EmoticonEntry("nowkiss", null, 309, false));
        arraylist.add(new EmoticonEntry("badpokerface", null, 310, false));
        arraylist.add(new EmoticonEntry("crying", null, 311, false));
        arraylist.add(new EmoticonEntry("haters", null, 312, false));
        arraylist.add(new EmoticonEntry("fffuuu", null, 313, false));
        arraylist.add(new EmoticonEntry("ifyouknow", null, 314, false));
        arraylist.add(new EmoticonEntry("jackie", null, 315, false));
        arraylist.add(new EmoticonEntry("deskflip", null, 316, false));
        arraylist.add(new EmoticonEntry("badass", null, 317, false));
        arraylist.add(new EmoticonEntry("genius", null, 318, false));
        arraylist.add(new EmoticonEntry("dontyousay", null, 319, false));
        arraylist.add(new EmoticonEntry("watchingyou", null, 320, false));
        arraylist.add(new EmoticonEntry("grandma", null, 321, false));
        arraylist.add(new EmoticonEntry("trolldevil", null, 322, false));
        arraylist.add(new EmoticonEntry("derpina", null, 323, false));
        arraylist.add(new EmoticonEntry("computer", null, 324, false));
        arraylist.add(new EmoticonEntry("pukecereal", null, 325, false));
        arraylist.add(new EmoticonEntry("whynot", null, 326, false));
        arraylist.add(new EmoticonEntry("trolldad", null, 327, false));
        arraylist.add(new EmoticonEntry("lied", null, 328, false));
        arraylist.add(new EmoticonEntry("suspicious", null, 329, false));
        arraylist.add(new EmoticonEntry("awwyeah", null, 330, false));
        arraylist.add(new EmoticonEntry("fuuugirl", null, 331, false));
        arraylist.add(new EmoticonEntry("notbad2", null, 332, false));
        arraylist.add(new EmoticonEntry("notbad1", null, 333, false));
        arraylist.add(new EmoticonEntry("granny", null, 334, false));
        arraylist.add(new EmoticonEntry("sir", null, 335, false));
        arraylist.add(new EmoticonEntry("nothingtodo", null, 336, false));
        arraylist.add(new EmoticonEntry("greek", null, 337, false));
        arraylist.add(new EmoticonEntry("betterthan", null, 338, false));
        arraylist.add(new EmoticonEntry("happy2", null, 339, false));
        arraylist.add(new EmoticonEntry("challenge", null, 340, false));
        arraylist.add(new EmoticonEntry("annoyed", null, 341, false));
        arraylist.add(new EmoticonEntry("no", null, 342, false));
        arraylist.add(new EmoticonEntry("something", null, 343, false));
        arraylist.add(new EmoticonEntry("free", null, 344, false));
        arraylist.add(new EmoticonEntry("ninja", null, 345, false));
        arraylist.add(new EmoticonEntry("sadtroll", null, 346, false));
        arraylist.add(new EmoticonEntry("umm", null, 347, false));
        arraylist.add(new EmoticonEntry("happy", null, 348, false));
        arraylist.add(new EmoticonEntry("son", null, 349, false));
        arraylist.add(new EmoticonEntry("yuno", null, 350, false));
        arraylist.add(new EmoticonEntry("why", null, 351, false));
        arraylist.add(new EmoticonEntry("seriously", null, 352, false));
        arraylist.add(new EmoticonEntry("scaredyao", null, 353, false));
        arraylist.add(new EmoticonEntry("sweet", null, 354, false));
        arraylist.add(new EmoticonEntry("facepalm", null, 355, false));
        arraylist.add(new EmoticonEntry("really", null, 356, false));
        arraylist.add(new EmoticonEntry("freddie", null, 357, false));
        arraylist.add(new EmoticonEntry("ohgodwhy", null, 358, false));
        arraylist.add(new EmoticonEntry("isee", null, 359, false));
        arraylist.add(new EmoticonEntry("memedroid", null, 360, false));
        arraylist.add(new EmoticonEntry("surprainbow", null, 361, false));
        arraylist.add(new EmoticonEntry("darkstare", null, 362, false));
        arraylist.add(new EmoticonEntry("gtfo", null, 363, false));
        arraylist.add(new EmoticonEntry("kiddingme", null, 364, false));
        arraylist.add(new EmoticonEntry("truehistory", null, 365, false));
        arraylist.add(new EmoticonEntry("cool", null, 366, false));
        arraylist.add(new EmoticonEntry("raising", null, 367, false));
        arraylist.add(new EmoticonEntry("foreveralone", null, 368, false));
        arraylist.add(new EmoticonEntry("megusta", null, 369, false));
        arraylist.add(new EmoticonEntry("rainbows", null, 370, false));
        arraylist.add(new EmoticonEntry("socute", null, 371, false));
        arraylist.add(new EmoticonEntry("cerealguy", null, 372, false));
        arraylist.add(new EmoticonEntry("motherofgod", null, 373, false));
        arraylist.add(new EmoticonEntry("fuckyeah", null, 374, false));
        arraylist.add(new EmoticonEntry("fuuu", null, 375, false));
        arraylist.add(new EmoticonEntry("okay", null, 376, false));
        arraylist.add(new EmoticonEntry("fapfap", null, 377, false));
        arraylist.add(new EmoticonEntry("trollface", null, 378, false));
        arraylist.add(new EmoticonEntry("poker", null, 379, false));
        arraylist.add(new EmoticonEntry("grin", null, 380, false));
        arraylist.add(new EmoticonEntry("yaoming", null, 381, false));
        arraylist.add(new EmoticonEntry("lol", null, 382, false));
        return new EmoticonSet(0, arraylist);
    }

    /**
     * Never returns null: no stored set (which EmoticonStorage.load also yields when parsing
     * fails) and an empty one both give defaultEmoticons(); only the empty case is reported, since
     * a set was read but held no entries.
     */
    @NonNull
    public EmoticonSet loadEmoticons() {
        EmoticonSet emoticonset = storage.load();
        if (emoticonset == null) {
            return defaultEmoticons();
        }
        if (emoticonset.entries.isEmpty()) {
            fetcher.recordError(new RuntimeException("Empty emoticons"));
            return defaultEmoticons();
        } else {
            return emoticonset;
        }
    }
}
