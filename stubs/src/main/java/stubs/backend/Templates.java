package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the meme maker's template server: keeps a versioned list of templates (their
 * images served by the stand-in at /media/...) and answers
 * mememaker/get_mememaker_templates.php with the fields app.template.model.MemeTemplate,
 * ImageSlot and TextSlot read. Tests may add or replace templates and raise the version.
 */
public final class Templates {

    /** Template status codes the app badges: 1 hot, 2 top, 3 new (0 plain). */
    public static final int PLAIN = 0, HOT = 1, TOP = 2, NEW = 3;

    /** Alignments of a text box: 1 start, 2 middle, 3 end. */
    public static final int START = 1, MIDDLE = 2, END = 3;

    /** Version of the list; every change made through the helpers here raises it. */
    public static volatile int version;
    public static final List<JSONObject> templates = new CopyOnWriteArrayList<>();

    private Templates() {
    }

    public static void install(BackendServer s) {
        templates.clear();
        version = 0;
        add(s, 501, "Success kid", "success,kid", 500, 500, HOT, true);
        add(s, 502, "Grumpy cat", "cats,grumpy", 480, 600, TOP, false);
        add(s, 503, "Distracted boyfriend", "boyfriend,distracted", 600, 400, NEW, false);
        JSONObject plain = add(s, 504, "Philosoraptor", "dinosaur,thinking", 500, 500, PLAIN, false);
        // No texts: the app gives it its default top and bottom captions.
        plain.remove("texts");
        s.on("mememaker/get_mememaker_templates.php", call -> {
            long known = call.longParam("version", -1);
            if (known < 0) return new JSONObject().put("stat", BackendServer.BAD_PARAMS);
            JSONArray list = new JSONArray();
            for (JSONObject template : templates) list.put(template);
            return new JSONObject().put("stat", BackendServer.OK).put("version", version).put("templates", list);
        });
    }

    /**
     * Adds a template with one full-size image (served at /media/template-ID.png, its preview at
     * /media/template-ID-preview.png) and a top and a bottom text box, and raises the version.
     */
    public static JSONObject add(BackendServer s, int id, String title, String tags, int width, int height,
                                 int status, boolean renderWatermark) {
        try {
            JSONObject template = new JSONObject().put("id", id).put("title", title)
                    .put("preview", s.baseUrl() + "/media/template-" + id + "-preview.png").put("tags", tags)
                    .put("width", width).put("height", height).put("status", status)
                    .put("renderWatermark", renderWatermark)
                    .put("images", new JSONArray().put(new JSONObject()
                            .put("url", s.baseUrl() + "/media/template-" + id + ".png")
                            .put("startX", 0).put("startY", 0).put("endX", 1).put("endY", 1)))
                    .put("texts", new JSONArray()
                            .put(text("Top text", 0.02, 0.02, 0.98, 0.25, START))
                            .put(text("Bottom text", 0.02, 0.75, 0.98, 0.98, END)));
            templates.removeIf(t -> t.optInt("id") == id);
            templates.add(template);
            version++;
            return template;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A text box with its hint, white text with a black border, the hint translucent. */
    public static JSONObject text(String hint, double startX, double startY, double endX, double endY,
                                  int verticalAlignment) throws Exception {
        return new JSONObject().put("hint", hint).put("startX", startX).put("startY", startY)
                .put("endX", endX).put("endY", endY).put("innerGravity", MIDDLE)
                .put("verticalAlignment", verticalAlignment).put("horizontalAlignment", MIDDLE)
                .put("textBorderColorInt", 0xFF000000).put("textFillColorInt", 0xFFFFFFFF)
                .put("hintBorderColorInt", 0x78000000).put("hintFillColorInt", 0x87FFFFFF);
    }
}
