package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;

import app.media.ImagePicker;
import app.core.main.creator.MemeTemplateFactory;
import app.core.memes.template.model.ImageSlot;
import app.core.memes.template.model.MemeTemplate;
import app.template.model.TextSlot;
import app.template.model.convert.TextListConverter;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.MemefactoryActivity;

import java.util.ArrayList;

/**
 * Turns a picked image into a custom meme template with a top and bottom caption, then opens it.
 */
public class MemefactoryCallback implements ImagePicker.Callback2 {

    public final MemefactoryActivity activity;

    public MemefactoryCallback(MemefactoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIntentReady(Intent intent) {
        // 200 is the request code onActivityResult receives for the picker result. Both places
        // must use the same value.
        this.activity.startActivityForResult(intent, 200);
    }

    @Override
    public void onImageReady(ImagePicker picker, Intent data, Uri uri) {
        MemefactoryActivity activity = this.activity;
        MemeTemplateFactory factory = MemeTemplateFactory.from(activity);
        String imagePath = uri.toString();
        // Custom templates are built with id -1 and isCustom set.
        MemeTemplate template = new MemeTemplate(-1);
        template.isCustom = true;
        template.name = factory.context.getString(R.string.custom);
        ArrayList<ImageSlot> imageSlots = new ArrayList<>();
        ImageSlot imageSlot = new ImageSlot();
        imageSlot.path = imagePath;
        // Slot bounds are fractions of the template. 0 to 1 on both axes makes the image fill it.
        imageSlot.left = 0.0F;
        imageSlot.top = 0.0F;
        imageSlot.right = 1.0F;
        imageSlot.bottom = 1.0F;
        imageSlots.add(imageSlot);
        template.imageSlots = imageSlots;
        TextListConverter converter = new TextListConverter();
        ArrayList<TextSlot> textSlots = new ArrayList<>();
        String topText = factory.context.getString(R.string.top_text);
        TextSlot topSlot = new TextSlot();
        topSlot.text = topText;
        // The top caption spans 0.01 to 0.25 of the height, inset 3% from the left and 1% from the
        // right.
        topSlot.left = 0.03F;
        topSlot.top = 0.01F;
        topSlot.right = 0.99F;
        topSlot.bottom = 0.25F;
        topSlot.alignment = 1;
        textSlots.add(topSlot);
        String bottomText = factory.context.getString(R.string.bottom_text);
        TextSlot bottomSlot = new TextSlot();
        bottomSlot.text = bottomText;
        // The bottom caption spans 0.75 to 0.98 of the height, inset 3% on each side.
        bottomSlot.left = 0.03F;
        bottomSlot.top = 0.75F;
        bottomSlot.right = 0.97F;
        bottomSlot.bottom = 0.98F;
        bottomSlot.alignment = 3;
        textSlots.add(bottomSlot);
        // The converter turns the slot list into the form stored on the template.
        template.textSlots = converter.convert(textSlots);
        activity.openTemplate(template);
    }

    @Override
    public void onCancelled(ImagePicker picker) {

    }
}
