/*
 * Subclassing TypeToken captures the generic type List<MemeTemplate> so Gson can deserialize the
 * templates array; the normalizer argument is not stored.
 */
package app.template.model.parse;

import app.template.model.MemeTemplate;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TemplateListTypeToken extends TypeToken<List<MemeTemplate>> {

    public TemplateListTypeToken(TemplateNormalizer normalizer) {
    }

}
