package app.template.model.convert;

import app.template.model.ImageSlot;
import app.template.model.MemeTemplate;
import app.usecase.params.StyledBounds;
import app.usecase.params.TextBounds;
import app.usecase.params.UseCaseParams;

import java.util.ArrayList;
import java.util.List;

public class TemplateConverter {

    public final ImageSlotConverter imageConverter;

    public final TextListConverter textConverter;

    public TemplateConverter() {
        imageConverter = new ImageSlotConverter();
        textConverter = new TextListConverter();
    }

    /**
     * A null template yields null rather than an empty params object, so callers must check the
     * result.
     */
    public UseCaseParams toDomain(MemeTemplate template) {
        if (template == null) {
            return null;
        }
        UseCaseParams p = new UseCaseParams(template.templateId);

        p.height = template.height;
        p.width = template.width;
        // The fields pair off by position, not by name: preview goes to description, tags to path
        // and title to label, and TemplateSerializer copies them back the same way.
        p.description = template.preview;
        p.path = template.tags;
        p.label = template.title;

        // Status codes 0 to 3 map to scales 1 to 4; any other code, such as 7 or -1, falls back to
        // scale 1 like status 0.
        switch (template.status) {
            case 0:
                p.scale = 1;
                break;
            case 1:
                p.scale = 2;
                break;
            case 2:
                p.scale = 3;
                break;
            case 3:
                p.scale = 4;
                break;

            default:
                p.scale = 1;
        }

        // Null texts become an empty list; a non-null list goes through convertTexts, which skips
        // null entries.
        p.styledItems = template.texts != null ?
                textConverter.convertTexts(template.texts) :
                new ArrayList<StyledBounds>();

        // Each non-null image slot becomes a TextBounds with the same four edges, url placed in
        // text and filePath in fontName; null entries are dropped, so the result can be shorter
        // than images.
        List<ImageSlot> images = template.images;
        List<TextBounds> textItems;
        if (images != null) {
            textItems = new ArrayList<>(images.size());
            for (ImageSlot item : images) {
                if (item != null) {
                    TextBounds bounds = new TextBounds();
                    bounds.left = item.startX;
                    bounds.top = item.startY;
                    bounds.right = item.endX;
                    bounds.bottom = item.endY;
                    bounds.text = item.url;
                    bounds.fontName = item.filePath;
                    textItems.add(bounds);
                }
            }
        } else {
            textItems = new ArrayList<>();
        }
        p.textItems = textItems;
        // The watermark flag is carried over as the params' enabled field.
        p.enabled = template.renderWatermark;

        return p;
    }

    /**
     * Lets callers supply their own converters instead of new ones.
     */
    public TemplateConverter(ImageSlotConverter imageSlotConverter, TextListConverter textListConverter) {
        imageConverter = imageSlotConverter;
        textConverter = textListConverter;
    }

}
