/*
 * Maps TextSlot lists to StyledBounds lists for the use-case layer, with alignment codes clamped
 * to 1, 2 or 3. TemplateSerializer does the reverse mapping field for field.
 */
package app.template.model.convert;

import app.template.model.TextSlot;
import app.usecase.params.StyledBounds;

import java.util.ArrayList;
import java.util.List;

public class TextListConverter extends ConverterBase {

    /**
     * The slots list must be non-null, since its size is read first; TemplateConverter checks this
     * before calling.
     */
    public List<StyledBounds> convertTexts(List<TextSlot> slots) {
        List<StyledBounds> list = new ArrayList<>(slots.size());
        for (TextSlot slot : slots) {
            // Null slots are skipped, so the output may be shorter than the input.
            if (slot != null) {
                StyledBounds bounds = new StyledBounds();

                bounds.left = slot.startX;
                bounds.top = slot.startY;
                bounds.right = slot.endX;
                bounds.bottom = slot.endY;

                // The hint becomes the bounds' text and the typed text becomes fontName;
                // TemplateSerializer swaps them back the same way.
                bounds.text = slot.hint;
                bounds.fontName = slot.text;

                // The four color ints are carried in size, color, shadow and outline in this fixed
                // order, and TemplateSerializer reads them back from those same fields.
                bounds.size = slot.textBorderColor;
                bounds.color = slot.textFillColor;
                bounds.shadow = slot.hintBorderColor;
                bounds.outline = slot.hintFillColor;

                // Horizontal goes to alignX, vertical to alignY and innerGravity to style, each
                // through the same clamp.
                bounds.alignX = normalizeAlignment(slot.horizontalAlignment);
                bounds.alignY = normalizeAlignment(slot.verticalAlignment);
                bounds.style = normalizeAlignment(slot.innerGravity);

                list.add(bounds);
            }
        }
        return list;
    }

    /*
        Normalize alignment number.
     */
    public final int normalizeAlignment(int gravity) {
        // 1->1
        // 3->3
        // anything else->2

        final int LEFT = 1;
        // Example: 1 stays 1 and 3 stays 3, while 0, 2, 5 or -4 all become 2.
        final int MIDDLE = 2;
        final int RIGHT = 3;

        switch (gravity) {
            case LEFT:
                return LEFT;
            case RIGHT:
                return RIGHT;
            default:
                return MIDDLE;
        }
    }

}
