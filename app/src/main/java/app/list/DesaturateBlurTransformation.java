/*
 * Picasso and ImageTransform transformation that turns an image into a dimmed, softly blurred
 * greyscale copy. transform() draws the source through a zero-saturation colour filter into a new
 * ARGB_8888 bitmap and paints a 70% black overlay on it. It then recycles the source and runs a
 * RenderScript intrinsic blur over the new bitmap in place. Both key methods return the same
 * string, so either cache sees identical keys.
 */
package app.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

import app.image.load.ImageTransform;

public class DesaturateBlurTransformation implements Transformation, ImageTransform {
    public Context appContext;

    public DesaturateBlurTransformation(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public String key2() {
        return key();
    }

    @Override
    public String key() {
        // The key includes the fixed overlay factor, giving the class name plus "-1-true-0.7", so
        // cached results stay tied to these settings.
        return DesaturateBlurTransformation.class.getCanonicalName() + "-1-true-" + 0.7f;
    }

    /**
     * ScriptIntrinsicBlur needs API 17, which the TargetApi annotation acknowledges; callers on
     * older devices must not reach this method.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap transform(Bitmap source) {
        //First try the desaturation
        Bitmap desaturated = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(desaturated);

        Paint paint = new Paint();

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(filter);
        canvas.drawBitmap(source, 0, 0, paint);


        //Then add a dark overlay
        int alpha = (int) (0.7f * 255);
        int overlayColor = Color.argb(alpha, 0, 0, 0);
        canvas.drawColor(overlayColor);

        //Remove the old one used for desaturation
        source.recycle();

        //Then create the RenderScript allocations
        RenderScript rs = RenderScript.create(appContext);
        // MIPMAP_NONE with USAGE_SCRIPT gives an allocation the blur script can read, and the
        // output allocation reuses its type, so both match the bitmap's size and format.
        Allocation input = Allocation.createFromBitmap(rs, desaturated, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());

        //Then do the blur with the renderscript
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // Radius 1 is the mildest blur, a slight softening.
        scriptIntrinsicBlur.setRadius(1f);

        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.forEach(output);

        // The blurred pixels overwrite the desaturated bitmap, so no third bitmap is allocated.
        output.copyTo(desaturated);

        //Cleanup
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();
        // Every RenderScript object is destroyed on each call, because a new context is created
        // per transform.
        rs.destroy();

        return desaturated;
    }
}
