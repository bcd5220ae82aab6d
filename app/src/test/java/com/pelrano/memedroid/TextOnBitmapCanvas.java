package com.pelrano.memedroid;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Robolectric's legacy canvas keeps drawn text on the canvas only; this one also writes it into
 * the description of the bitmap drawn on ("text: ..."), so tests can read what an image shows.
 */
@Implements(value = Canvas.class, isInAndroidSdk = false)
public class TextOnBitmapCanvas extends ShadowLegacyCanvas {

    @Implementation
    @Override
    protected void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        super.drawText(text, start, end, x, y, paint);
        appendDescription("\ntext: " + text.subSequence(start, end));
    }

    @Implementation
    @Override
    protected void drawText(String text, float x, float y, Paint paint) {
        super.drawText(text, x, y, paint);
        appendDescription("\ntext: " + text);
    }

    @Implementation
    @Override
    protected void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        super.drawText(text, index, count, x, y, paint);
        appendDescription("\ntext: " + new String(text, index, count));
    }
}
