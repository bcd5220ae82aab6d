/*
 * Checks an image file against limits on byte size, dimensions and aspect ratio without decoding
 * its pixels. It returns the same file on success, or throws an exception carrying a numeric code
 * for the failing check. The checks run in a fixed order, so the first one that fails decides the
 * code.
 */
package image.compress;

import android.graphics.BitmapFactory;

import java.io.File;

public class ImageChecker {
    public File validate(File src, ImageConstraints constraints) throws ImageCheckException {
        if (!src.exists()) {
            throw new ImageCheckException(1);
        }
        if (constraints.minSize > constraints.maxSize) {
            throw new ImageCheckException(1);
        }

        // validate the file size
        if (src.length() > constraints.maxFileBytes) {
            throw new ImageCheckException(7);
        }

        // get the image file's info without loading it all into memory
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight. A file that
        // isn't a decodable image leaves them non-positive, which the next check catches.
        BitmapFactory.decodeFile(src.getAbsolutePath(), bitmapOptions);
        int width = bitmapOptions.outWidth;
        int height = bitmapOptions.outHeight;
        if (width <= 0 || height <= 0) {
            throw new ImageCheckException(2);
        }

        if (width < constraints.minSize || height < constraints.minSize) {
            throw new ImageCheckException(3);
        }

        float aspectRatio = ((float) width)/height;
        // The ratio must lie within maxAspectRatio of square in either orientation. With a limit
        // of 2, a 400x100 image (ratio 4) fails, and so does a 100x400 image (0.25 < 0.5).
        if (aspectRatio > constraints.maxAspectRatio || aspectRatio < 1.0f/constraints.maxAspectRatio) {
            throw new ImageCheckException(4);
        }

        if (width > constraints.maxSize || height > constraints.maxSize) {
            throw new ImageCheckException(6);
        }
        return src;
    }

    public static class ImageCheckException extends Exception {
        public final int code;
        public ImageCheckException(int code) {
            super();
            this.code = code;
        }
    }

    public static class ImageConstraints {
        public float maxAspectRatio = 2.1474836E9f;
        public int maxSize = Integer.MAX_VALUE;
        public int minSize = 0;
        public long maxFileBytes = Integer.MAX_VALUE;
    }
}
