/*
 * Builds a MemeTemplate from UseCaseParams and writes it as JSON, reversing TemplateConverter's
 * mapping. Scalars are copied back, the scale is turned into a status code, styled items become
 * TextSlots with alignment codes converted through AlignmentConverter, and text items become
 * ImageSlots. The JSON text comes from the normalizer's Gson instance.
 */
package app.template.serialize;

import app.template.model.ImageSlot;
import app.template.model.MemeTemplate;
import app.template.model.TextSlot;
import app.template.model.convert.AlignmentConverter;
import app.template.model.convert.ConverterSet;
import app.template.model.convert.TemplateConverter;
import app.template.model.parse.TemplateNormalizer;
import app.usecase.params.StyledBounds;
import app.usecase.params.TextBounds;
import app.usecase.params.UseCaseParams;
import app.util.IdEncoder;

import java.util.ArrayList;
import java.util.List;

public class TemplateSerializer {

    public final TemplateNormalizer normalizer;

    public final TemplateConverter templateConverter;

    public final ConverterSet converters;

    /**
     * The normalizer gets a null text source because only its Gson instance is used here, never
     * its default-text filling.
     */
    public TemplateSerializer() {
        this.normalizer = new TemplateNormalizer(null);
        this.templateConverter = new TemplateConverter();
        this.converters = new ConverterSet();
    }

    /**
     * The styledItems and textItems lists must be non-null, since their sizes are read directly.
     */
    public String serialize(UseCaseParams p) {
        MemeTemplate obj = new MemeTemplate();
        obj.templateId = p.kind;

        // The scale is first reduced through IdEncoder.ordinal; results 1 to 3 become the same
        // status, and anything else becomes status 0.
        switch (IdEncoder.ordinal(p.scale)) {
            case 1:
                obj.status = 1;
                break;
            case 2:
                obj.status = 2;
                break;
            case 3:
                obj.status = 3;
                break;
            default:
                obj.status = 0;
        }

        obj.height = p.height;
        obj.width = p.width;
        // As in TemplateConverter, description goes back to preview, path to tags and label to
        // title.
        obj.preview = p.description;
        obj.tags = p.path;
        obj.title = p.label;
        obj.renderWatermark = p.enabled;

        AlignmentConverter alignmentConverter = converters.alignmentConverter;
        List<StyledBounds> styledItems = p.styledItems;
        List<TextSlot> texts = new ArrayList<>(styledItems.size());
        for (StyledBounds bounds : styledItems) {
            TextSlot slot = new TextSlot();
            // The four color fields are read back from shadow, outline, size and color, the slots
            // convertTexts filled them into.
            slot.hintBorderColor = bounds.shadow;
            slot.hintFillColor = bounds.outline;
            slot.text = bounds.fontName;
            slot.hint = bounds.text;
            slot.textBorderColor = bounds.size;
            slot.textFillColor = bounds.color;
            // alignX is written to horizontalAlignment and alignY to verticalAlignment, as
            // convertTexts reads them.
            slot.horizontalAlignment = alignmentConverter.toModelAlignment(bounds.alignX);
            slot.verticalAlignment = alignmentConverter.toModelAlignment(bounds.alignY);
            slot.innerGravity = alignmentConverter.toModelAlignment(bounds.style);
            slot.startX = bounds.left;
            slot.startY = bounds.top;
            slot.endX = bounds.right;
            slot.endY = bounds.bottom;
            texts.add(slot);
        }
        obj.texts = texts;

        // Each text item becomes an ImageSlot, text back to url and fontName back to filePath;
        // unlike TemplateConverter, no entries are skipped here.
        List<TextBounds> textItems = p.textItems;
        List<ImageSlot> images = new ArrayList<>(textItems.size());
        for (TextBounds bounds : textItems) {
            ImageSlot item = new ImageSlot();
            item.url = bounds.text;
            item.filePath = bounds.fontName;
            item.startX = bounds.left;
            item.startY = bounds.top;
            item.endX = bounds.right;
            item.endY = bounds.bottom;
            images.add(item);
        }
        obj.images = images;

        // The normalizer is not run here, so a template with no images is still serialized.
        return normalizer.gson.toJson(obj);
    }

}
