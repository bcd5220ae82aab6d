/*
 * Owns the shared Gson instance and checks each freshly parsed template. It fills empty text lists
 * with the provider's defaults, rejects templates without images and widens zero-size image rects
 * at the origin. TemplateParser calls normalizeTemplate per template and drops the rejected ones.
 */
package app.template.model.parse;

import app.template.defaults.DefaultTextProvider;
import app.template.model.ImageSlot;
import app.template.model.MemeTemplate;
import app.template.model.TextSource;

import com.google.gson.Gson;

public class TemplateNormalizer {

    public final Gson gson;

    public final TextSource textSource;


    /**
     * A null textSource turns off default-text filling; any non-null one must be a
     * DefaultTextProvider, because normalizeTemplate casts it.
     */
    public TemplateNormalizer(TextSource textSource) {
        this.gson = new Gson();
        this.textSource = textSource;
    }

    /**
     * The template must be non-null, and so must each of its images, since both are dereferenced.
     */
    public final boolean normalizeTemplate(MemeTemplate obj) {
        // true if object is valid; a template without images is not
        boolean modelValid = true;

        // Default texts are added even to templates later rejected for lacking images.
        if (textSource != null && (obj.texts == null || obj.texts.isEmpty())) {
            obj.texts = ((DefaultTextProvider) textSource).getDefaultTexts();
        }

        if (obj.images == null || obj.images.isEmpty()) {
            modelValid = false;
        } else {
            modelValid &= true;

            // Only a rect with all four edges at 0 is widened; a rect like (0.5, 0.5, 0.5, 0.5) is
            // left as is.
            for (ImageSlot item : obj.images) {
                // an empty rect at the origin is widened to the full area
                if (item.startX == item.endX && item.startY == item.endY
                        && item.startX == 0 && item.startY == 0) {
                    item.startX = 0.0F;
                    item.startY = 0.0F;
                    item.endX = 1.F;
                    item.endY = 1.F;
                }
            }
        }

        return modelValid;
    }

}
