/*
 * Image-picker callback for the meme factory screen. It forwards the picker's intent to the
 * activity with request code 200. When an image arrives, it builds a custom template with one
 * full-area image and top and bottom caption slots, converts it and opens the editor. Cancellation
 * does nothing.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;

import app.media.ImagePicker;
import app.template.model.ImageSlot;
import app.template.model.MemeTemplate;
import app.template.model.TextSlot;
import app.template.model.convert.TemplateConverter;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.MemefactoryActivity;

import java.util.ArrayList;

public class MemefactoryCallback implements ImagePicker.Callback {

    public final MemefactoryActivity activity;

    public MemefactoryCallback(MemefactoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIntentReady(Intent intent) {
        this.activity.startActivityForResult(intent, 200);
    }

    @Override
    public void onImageReady(ImagePicker picker, Intent data, Uri uri) {
        MemefactoryActivity activity = this.activity;
        // The whole Uri string is stored as filePath; no path is taken out of it.
        String imagePath = uri.toString();
        // Custom templates are built with id -1.
        MemeTemplate template = new MemeTemplate();
        template.templateId = -1;
        template.title = activity.getString(R.string.custom);
        ArrayList<ImageSlot> imageSlots = new ArrayList<>();
        ImageSlot imageSlot = new ImageSlot();
        imageSlot.filePath = imagePath;
        // The image slot spans 0 to 1 on both axes, the same range the text slots below use, so it
        // fills the template.
        imageSlot.startX = 0.0F;
        imageSlot.startY = 0.0F;
        imageSlot.endX = 1.0F;
        imageSlot.endY = 1.0F;
        imageSlots.add(imageSlot);
        template.images = imageSlots;
        TemplateConverter converter = new TemplateConverter();
        ArrayList<TextSlot> textSlots = new ArrayList<>();
        String topText = activity.getString(R.string.top_text);
        TextSlot topSlot = new TextSlot();
        topSlot.hint = topText;
        // Both captions start 0.03 from the left. The top slot covers y 0.01 to 0.25, and the
        // bottom slot covers y 0.75 to 0.98 and ends at x 0.97 instead of 0.99.
        topSlot.startX = 0.03F;
        topSlot.startY = 0.01F;
        topSlot.endX = 0.99F;
        topSlot.endY = 0.25F;
        // The top and bottom slots use different verticalAlignment values, 1 here and 3 below.
        topSlot.verticalAlignment = 1;
        textSlots.add(topSlot);
        String bottomText = activity.getString(R.string.bottom_text);
        TextSlot bottomSlot = new TextSlot();
        bottomSlot.hint = bottomText;
        bottomSlot.startX = 0.03F;
        bottomSlot.startY = 0.75F;
        bottomSlot.endX = 0.97F;
        bottomSlot.endY = 0.98F;
        bottomSlot.verticalAlignment = 3;
        textSlots.add(bottomSlot);
        template.texts = textSlots;
        // The converter turns the template into the form the editor opens.
        activity.openEditor(converter.toDomain(template));
    }

    @Override
    public void onCancelled(ImagePicker picker) {

    }
}
