package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the backend's emoticon set ("misc/get_memeticons"): the set's version and its
 * emoticons (key, priority, deprecated), each with an image kept in BackendServer.media and served
 * at /media/emoticon-KEY.png. It starts at version 1 with the app's built-in keys; every change
 * raises the version.
 */
public final class Emoticons {

    /** The built-in keys, priorities 300 upwards in this order. */
    private static final String BUILT_IN = "stonerstanley badluckbrian philosoraptor youwin goofysmile"
            + " allthethings omgrun feelbro stopityou nowkiss badpokerface crying haters fffuuu ifyouknow"
            + " jackie deskflip badass genius dontyousay watchingyou grandma trolldevil derpina computer"
            + " pukecereal whynot trolldad lied suspicious awwyeah fuuugirl notbad2 notbad1 granny sir"
            + " nothingtodo greek betterthan happy2 challenge annoyed no something free ninja sadtroll umm"
            + " happy son yuno why seriously scaredyao sweet facepalm really freddie ohgodwhy isee memedroid"
            + " surprainbow darkstare gtfo kiddingme truehistory cool raising foreveralone megusta rainbows"
            + " socute cerealguy motherofgod fuckyeah fuuu okay fapfap trollface poker grin yaoming lol";

    private static final Map<BackendServer, Emoticons> BY_SERVER = new ConcurrentHashMap<>();

    /** One emoticon of the set. */
    public static final class Entry {
        public final String key;
        public final int priority;
        public final boolean deprecated;

        Entry(String key, int priority, boolean deprecated) {
            this.key = key;
            this.priority = priority;
            this.deprecated = deprecated;
        }
    }

    private final BackendServer server;
    private final Map<String, Entry> entries = new ConcurrentSkipListMap<>();
    private int version = 1;
    /** Number of get_memeticons calls answered. */
    public final AtomicInteger fetches = new AtomicInteger();

    private Emoticons(BackendServer server) throws IOException {
        this.server = server;
        String[] keys = BUILT_IN.split(" ");
        for (int i = 0; i < keys.length; i++) put(keys[i], 300 + i, false, BackendServer.placeholderPng(keys[i].hashCode()));
    }

    public static Emoticons of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void install(BackendServer s) {
        try {
            Emoticons emoticons = new Emoticons(s);
            BY_SERVER.put(s, emoticons);
            s.on("misc/get_memeticons", emoticons::list);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The media name of an emoticon's image. */
    public static String mediaName(String key) {
        return "emoticon-" + key + ".png";
    }

    /** Adds or replaces an emoticon with its image; the set gets a new version. */
    public synchronized void publish(String key, int priority, boolean deprecated, byte[] image) {
        put(key, priority, deprecated, image);
        version++;
    }

    /** Takes an emoticon and its image out of the set; the set gets a new version. */
    public synchronized void withdraw(String key) {
        entries.remove(key);
        server.media.remove(mediaName(key));
        version++;
    }

    public synchronized int version() {
        return version;
    }

    private void put(String key, int priority, boolean deprecated, byte[] image) {
        entries.put(key, new Entry(key, priority, deprecated));
        server.media.put(mediaName(key), image);
    }

    private synchronized JSONObject list(BackendServer.Call call) throws Exception {
        fetches.incrementAndGet();
        JSONArray list = new JSONArray();
        for (Entry e : entries.values()) {
            list.put(new JSONObject().put("key", e.key).put("priority", e.priority)
                    .put("url", server.baseUrl() + "/media/" + mediaName(e.key)).put("deprecated", e.deprecated));
        }
        return new JSONObject().put("stat", BackendServer.OK).put("version", version).put("emoticons", list);
    }
}
