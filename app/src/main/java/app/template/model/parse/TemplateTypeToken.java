/*
 * Captures the MemeTemplate type for Gson; the normalizer argument is not stored.
 */
package app.template.model.parse;

import app.template.model.MemeTemplate;

import com.google.gson.reflect.TypeToken;

public class TemplateTypeToken extends TypeToken<MemeTemplate> {

    public TemplateTypeToken(TemplateNormalizer normalizer) {
    }

}
