package app.gallery.render;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Watermark bitmap and the paint it is drawn with.
 */
public class Watermark {
    public final Bitmap bitmap;
    /**
     * renderPage draws every watermark with this paint, so changing it, for example its alpha,
     * affects all of them.
     */
    public final Paint paint = new Paint();

    public Watermark(Bitmap bm) {
        this.bitmap = bm;

    }

}
