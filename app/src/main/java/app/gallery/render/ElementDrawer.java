/*
 * Draws one image element of a page onto a canvas. The bitmap comes either from a remote URI
 * through the app's image loader or from a local URI through the source, and the source must be an
 * AppImageSource because both paths cast it. The element's fractional bounds are scaled to the
 * canvas size, and the whole bitmap is stretched into that rectangle with filtering and
 * antialiasing.
 */
package app.gallery.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import com.app.common.loading.AppImageSource;
import app.usecase.params.TextBounds;

import java.io.IOException;

/**
 * Draws single image elements onto a canvas.
 */
public class ElementDrawer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final ElementDrawer.Source source;

    public ElementDrawer(Source source) {
        this.source = source;
    }

    public void drawElement(TextBounds element, Canvas canvas) throws IOException {
        String remoteUri = element.text;
        Bitmap bitmap;
        // The text field is tried first as a remote URI. fontName is read as a local URI only when
        // text is null. Both being null, or a load that yields no bitmap, throws IOException.
        if (remoteUri != null) {
            AppImageSource imageSource = (AppImageSource) source;
            bitmap = ((PicassoRequest) AppImageLoader.getInstance(imageSource.holder.appContext).load(remoteUri)).fetch();
        } else {
            String localUri = element.fontName;
            if (localUri == null) throw new IOException();
            bitmap = ((AppImageSource) source).loadLocal(Uri.parse(localUri));
        }
        if (bitmap == null) throw new IOException();
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float left = element.left;
        float top = element.top;
        float right = element.right;
        float bottom = element.bottom;

        // Bounds are fractions of the canvas size: left 0.25 on an 800-pixel canvas gives x 200,
        // and the int cast truncates toward zero.
        int left1 = (int) (left * width);
        int top1 = (int) (top * height);
        int right1 = (int) (right * width);
        int bottom1 = (int) (bottom * height);
        Rect target = new Rect(left1, top1, right1, bottom1);
        canvas.drawBitmap(bitmap, src, target, paint);
    }
   

    public interface Source {

    }

}
