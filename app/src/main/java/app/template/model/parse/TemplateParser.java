/*
 * Reads the server response, lets the base class check its status and, only on success, turns the
 * "templates" array into MemeTemplate objects. Each template passes through TemplateNormalizer,
 * and those it rejects are removed before the list is stored in templates.
 */
package app.template.model.parse;

import app.template.model.MemeTemplate;

import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

import net.rentarex.DefaultResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateParser extends DefaultResponse {

    public final TemplateNormalizer normalizer;

    /**
     * Stays null until a successful response has been parsed.
     */
    public List<MemeTemplate> templates;


    public TemplateParser(TemplateNormalizer normalizer) {
        this.normalizer = normalizer;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // The base class must parse first, since isOk depends on what it reads.
        super.parseJson(json);

        if (isOk()) {
            // The value is discarded, but a missing or non-integer "version" key still throws
            // JSONException and stops parsing.
            json.getInt("version");
            // The array is turned back into a string so Gson can parse it with the normalizer's
            // instance.
            String templates = json.getJSONArray("templates").toString();
            List<MemeTemplate> list;
            try {
                Type type = new TemplateListTypeToken(normalizer).getType();
                list = normalizer.gson.fromJson(templates, type);
                // An iterator is used so rejected templates can be removed during the pass without
                // a ConcurrentModificationException.
                Iterator<MemeTemplate> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (!normalizer.normalizeTemplate(iterator.next())) {
                        iterator.remove();
                    }
                }
            } catch (JsonSyntaxException e) {
                throw e;
            }
            this.templates = list;
        }
    }

}
