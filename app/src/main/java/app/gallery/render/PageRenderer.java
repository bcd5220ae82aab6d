/*
 * Turns a template page into a bitmap by painting a white background, then each image element
 * through ElementDrawer, then an optional watermark, then each styled text box auto-sized to fit.
 * The output has the page's own width and height; when either is zero, createPageBitmap estimates
 * a size from the images. A mutable cache bitmap of exactly that size is drawn into instead of
 * allocating a new one. Image load failures make renderPage return null, while a text box with
 * negative size throws IllegalArgumentException.
 */
package app.gallery.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import app.image.load.AppImageLoader;
import app.image.load.PicassoRequest;
import com.app.common.loading.AppImageSource;
import app.usecase.params.StyledBounds;
import app.usecase.params.TextBounds;
import app.usecase.params.UseCaseParams;

import java.io.IOException;

/**
 * Renders a template page onto a bitmap.
 */
public class PageRenderer {
    /**
     * Floor for estimated page sizes: when both sides fall under it, the size is scaled up until
     * the larger side reaches it.
     */
    private static final int MIN_THUMB_DIM = 400;
    public final ElementDrawer elementDrawer;
    public final TextStyler textStyler;
    public final Watermark watermark;

    public PageRenderer(ElementDrawer drawer, TextStyler styler, Watermark mark) {
        this.elementDrawer = drawer;
        this.textStyler = styler;
        this.watermark = mark;
    }

    /**
     * Estimates a page size from its images. Each image is loaded only to be measured, its pixel
     * size is enlarged according to how little of the page it covers, and the largest width and
     * height across all elements are kept.
     */
    public final Bitmap createPageBitmap(UseCaseParams page) throws IOException {
        int[] size = new int[2];
        int[] bounds = new int[2];

        for (TextBounds el : page.textItems) {
            ElementDrawer drawer = elementDrawer;
            if (el.text != null) {
                AppImageSource imageSource = (AppImageSource) drawer.source;
                Bitmap bm = ((PicassoRequest) AppImageLoader.getInstance(imageSource.holder.appContext).load(el.text)).fetch();
                if (bm == null) {
                    throw new IOException();
                }
                bounds[0] = bm.getWidth();
                bounds[1] = bm.getHeight();
            } else if (el.fontName != null) {
                Uri uri = Uri.parse(el.fontName);
                Bitmap bm = ((AppImageSource) drawer.source).loadLocal(uri);
                bounds[0] = bm.getWidth();
                bounds[1] = bm.getHeight();
            } else {
                throw new IOException();
            }
            float w = bounds[0];
            float h = bounds[1];
            // An element spanning the full width keeps its size, and narrower ones grow toward
            // double: a 300-pixel image spanning 0.5 of the width gives 300 × 1.5 = 450.
            w *= 2.0f - (el.right - el.left);
            h *= 2.0f - (el.bottom - el.top);
            bounds[0] = (int) w;
            bounds[1] = (int) h;
            if (size[0] < bounds[0]) size[0] = bounds[0];
            if (size[1] < bounds[1]) size[1] = bounds[1];
        }

        // A page with no elements, or only zero-sized images, leaves a zero dimension, and the
        // estimate ends with IOException.
        if (size[0] == 0 || size[1] == 0) {
            throw new IOException();
        }

        // Applies only when both sides are under the floor, and one shared factor keeps the aspect
        // ratio. For example, 200 × 100 gives min(2, 4) = 2, so 400 × 200, while 500 × 100 is left
        // unchanged.
        if (size[0] < MIN_THUMB_DIM && size[1] < MIN_THUMB_DIM) {
            float scale = Math.min((float) MIN_THUMB_DIM / size[0], (float) MIN_THUMB_DIM / size[1]);
            size[0] *= scale;
            size[1] *= scale;
        }
        return Bitmap.createBitmap(size[0], size[1], Bitmap.Config.RGB_565);
    }

    /**
     * Renders the page into the given bitmap when it matches the page size and is mutable,
     * otherwise into a new one. Returns null if an image element can't be loaded.
     */
    public Bitmap renderPage(UseCaseParams page, Bitmap cache, boolean showPlaceholders) {
        final int w = page.width;
        final int h = page.height;

        Bitmap out;
        // A zero width or height means the page carries no size, so one is estimated. If that
        // estimate fails, null is returned before anything is drawn.
        if ((w == 0 || h == 0)) {
            try {
                out = createPageBitmap(page);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else if (cache != null && cache.getWidth() == w && cache.getHeight() == h && cache.isMutable()) {
            // Redraw into the given bitmap when it fits this page
            out = cache;
        } else {
            out = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(out);
        // Opaque white also wipes whatever a reused cache bitmap held from its previous page.
        canvas.drawColor(0xFFFFFFFF);
        try {
            for (TextBounds id : page.textItems) {
                elementDrawer.drawElement(id, canvas);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        Watermark mark = watermark;
        // The watermark is drawn only on pages with enabled set, and before the text so text boxes
        // paint over it.
        if (mark != null && page.enabled) {
            Bitmap wmBmp = mark.bitmap;
            canvas.save();
            // Scales the mark to a fifth of the canvas height, centres it vertically and places it
            // 10 pixels from the left. On a 1000-pixel canvas a 50-pixel mark gets scale 4, height
            // 200 and a top offset of 400.
            float scale = (float) canvas.getHeight() / (wmBmp.getHeight() * 5.0f);
            canvas.translate(10, (canvas.getHeight() - wmBmp.getHeight() * scale) / 2.0f);
            canvas.scale(scale, scale);
            canvas.drawBitmap(wmBmp, 0, 0, mark.paint);
            canvas.restore();
        }

        for (StyledBounds el : page.styledItems) {
            TextStyler styler = textStyler;
            // Placeholders replace only missing text, using the default colours. Real text is
            // trimmed, and blank text is skipped.
            // As TextListConverter fills it: fontName is the typed text (fill color, stroke size),
            // text is the hint (fill outline, stroke shadow).
            boolean useDefault = showPlaceholders && el.fontName == null;
            TextPaint fillPaint = new TextPaint();
            fillPaint.setAntiAlias(true);
            TextPaint strokePaint = new TextPaint();
            strokePaint.setAntiAlias(true);
            String text;
            if (useDefault) {
                text = el.text;
                styler.applyStyle(fillPaint, styler.typeface, Paint.Style.FILL, el.outline);
                styler.applyStyle(strokePaint, styler.typeface, Paint.Style.STROKE, el.shadow);
            } else {
                text = el.fontName;
                if (text != null) {
                    text = text.trim();
                    if (text.length() == 0) {
                        text = null;
                    }
                }
                styler.applyStyle(fillPaint, styler.typeface, Paint.Style.FILL, el.color);
                styler.applyStyle(strokePaint, styler.typeface, Paint.Style.STROKE, el.size);
            }
            // Missing or blank text leaves the box empty, and no layout is built for it.
            if (text == null) {
                continue;
            }
            Layout.Alignment alignment = styler.toAlignment(el.alignX);
            Layout.Alignment verticalAlignment = styler.toAlignment(el.alignY);
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // Box edges are page fractions scaled to the canvas. A right edge left of the left
            // edge gives a negative width and the exception below.
            Rect rect = new Rect((int) (el.left * width), (int) (el.top * height),
                    (int) (el.right * width), (int) (el.bottom * height));
            if (rect.width() < 0 || rect.height() < 0) {
                throw new IllegalArgumentException("Invalid dimensions");
            }
            int boxWidth = rect.width();
            int boxHeight = rect.height();
            // Text starts at 15% of the canvas height and can only shrink. The box width is fixed
            // for wrapping, so only the wrapped height is tested.
            float textSize = canvas.getHeight() * 0.15F;
            // Shrink the text until its stroked layout fits the box height
            while (true) {
                if (textSize < 1.0F) {
                    textSize = 1.0F;
                    break;
                }
                strokePaint.setTextSize(textSize);
                StaticLayout probe = new StaticLayout(text, strokePaint, boxWidth, alignment, 1.0F, 0.0F, false);
                if (probe.getHeight() <= boxHeight) {
                    break;
                }
                // This is integer division, so the step grows with the overflow: a 300-pixel
                // layout in a 100-pixel box cuts 6, while a slight overflow cuts the 1-point
                // minimum. Sizes below 1 are clamped to 1 even if the text still overflows.
                float step = probe.getHeight() * 2 / boxHeight;
                textSize -= step < 1.0F ? 1.0F : step;
            }
            fillPaint.setTextSize(textSize);
            strokePaint.setTextSize(textSize);
            // The stroke width is 4% of the final size, and both paints share that size so the
            // outline lines up with the fill.
            strokePaint.setStrokeWidth(textSize * 0.04F);
            StaticLayout fillLayout = new StaticLayout(text, fillPaint, rect.width(), alignment, 1.0F, 0.0F, false);
            StaticLayout strokeLayout = new StaticLayout(text, strokePaint, rect.width(), alignment, 1.0F, 0.0F, false);
            canvas.save();
            float offsetY;
            // Vertical placement reuses the horizontal codes: centre splits the spare height,
            // opposite pushes the text to the bottom, and anything else pins it to the top.
            if (verticalAlignment == Layout.Alignment.ALIGN_CENTER) {
                offsetY = (rect.height() - strokeLayout.getHeight()) / 2;
            } else if (verticalAlignment != Layout.Alignment.ALIGN_OPPOSITE) {
                offsetY = 0.0F;
            } else {
                offsetY = rect.height() - strokeLayout.getHeight();
            }
            canvas.translate(rect.left + 0.0F, offsetY + rect.top);
            // The stroke is drawn first so the fill covers the inner half of the outline.
            strokeLayout.draw(canvas);
            fillLayout.draw(canvas);
            canvas.restore();
        }

        return out;
    }

}
