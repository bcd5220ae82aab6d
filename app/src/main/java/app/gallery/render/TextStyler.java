/*
 * Holds the typeface used for rendered text and converts numeric alignment codes into layout
 * alignments. applyStyle sets the color, typeface and paint style on a text paint.
 */
package app.gallery.render;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;

import com.lib.ui.text.align.IdEncoder;

/**
 * Maps alignment codes to layout alignments and styles text paints.
 */
public class TextStyler {
    public final Typeface typeface;

    public TextStyler(Typeface tf) {
        this.typeface = tf;
    }

    /**
     * The code passes through IdEncoder first. Results 1 and 2 map to centre and opposite, and
     * every other value maps to normal.
     */
    public final Layout.Alignment toAlignment(int code) {
        int i = IdEncoder.encode(code);
        switch (i) {
            case 1:
                return Layout.Alignment.ALIGN_CENTER;
            case 2:
                return Layout.Alignment.ALIGN_OPPOSITE;
        }
        return Layout.Alignment.ALIGN_NORMAL;
    }

    public final void applyStyle(TextPaint paint, Typeface typeface, Paint.Style style, int color) {
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setStyle(style);
    }

}
