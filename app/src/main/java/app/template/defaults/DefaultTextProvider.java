/*
 * Builds the two placeholder text boxes, a top one and a bottom one, that TemplateNormalizer gives
 * to templates arriving without texts. Their hint strings come from app resources, reached by
 * casting the stored TextContext to AppContextHolder.
 */
package app.template.defaults;

import app.dialog.AppContextHolder;
import app.template.model.TextSlot;
import app.template.model.TextSource;

import com.zalvarex.memedroidpro.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultTextProvider implements TextSource {

    public final TextContext context;

    public DefaultTextProvider(TextContext context) {
        this.context = context;
    }

    /**
     * Returns a new list on each call, so a template that receives it can change its slots without
     * touching another template's copy.
     */
    public List<TextSlot> getDefaultTexts() {
        ArrayList<TextSlot> list = new ArrayList<>();

        // The context must also be an AppContextHolder, or this cast throws ClassCastException.
        String string = ((AppContextHolder) context).appContext.getString(R.string.top_text);
        TextSlot top = new TextSlot();
        top.hint = string;
        // The top box spans 3% to 99% of the width and 1% to 25% of the height.
        top.startX = 0.03F;
        top.startY = 0.01F;
        top.endX = 0.99F;
        top.endY = 0.25F;
        top.verticalAlignment = 1;
        list.add(top);

        string = ((AppContextHolder) context).appContext.getString(R.string.bottom_text);
        TextSlot bottom = new TextSlot();
        bottom.hint = string;
        bottom.startX = 0.03F;
        // The bottom box spans 3% to 97% of the width and 75% to 98% of the height, mirroring the
        // top box.
        bottom.startY = 0.75F;
        bottom.endX = 0.97F;
        bottom.endY = 0.98F;
        bottom.verticalAlignment = 3;
        list.add(bottom);

        return list;
    }
}
