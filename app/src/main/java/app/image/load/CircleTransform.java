/*
 * Turns a bitmap into a circular image for Picasso by cropping a centered square and drawing it
 * through a shader as an antialiased circle, recycling the intermediate bitmaps.
 */
package app.image.load;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        // crop image around the diameter of the circle (making it square)
        int size = Math.min(source.getWidth(), source.getHeight());
        int diameter = size;
        int x = (source.getWidth() - diameter) / 2;
        // For a 300x200 source, size is 200, x is 50 and y is 0, which cuts out the middle 200x200
        // square.
        int y = (source.getHeight() - diameter) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself when the square covers all of it, and
        // recycling it then would destroy the bitmap still in use.
        if (squared != source) {
            source.recycle();
        }

        Bitmap output = Bitmap.createBitmap(diameter, diameter, squared.getConfig());
        BitmapShader shader = new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = diameter / 2f;
        new Canvas(output).drawCircle(r, r, r, paint);
        squared.recycle();

        return output;
    }

    @Override
    public String key() {
        return "circle";
    }

}
