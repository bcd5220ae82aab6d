/*
 * Produces an image file that meets caller-set limits on dimensions, aspect ratio, format and byte
 * size. It either returns the source unchanged or writes a rescaled, re-encoded copy. compress
 * reads the bounds first and rejects inputs it can't satisfy. It then decodes with power-of-two
 * subsampling, applies EXIF rotation, finishes scaling with a resize, and passes the bitmap to
 * writeToFile, which lowers encoder quality step by step until the file is small enough.
 */
package image.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import app.util.IntentRouter;

import java.io.File;
import java.io.IOException;

public class ImageCompressor {
    public File compress(File src, CompressOptions options) throws CompressException {
        File output = null;
        if (src == null || !src.exists()) {
            throw new CompressException(1);
        }
        if (options.minSize > options.maxSize) {
            throw new CompressException(1);
        }

        // first, get the bounds of the image
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), bitmapOptions);
        int srcWidth = bitmapOptions.outWidth;
        int srcHeight = bitmapOptions.outHeight;
        if (srcWidth <= 0 || srcHeight <= 0) {
            throw new CompressException(2);
        }


        if (srcWidth < options.minSize || srcHeight < options.minSize) {
            throw new CompressException(3);
        }
        float aspectRatio = ((float) srcWidth)/srcHeight;
        if (aspectRatio > options.maxAspectRatio || aspectRatio < 1.0f/options.maxAspectRatio) {
            throw new CompressException(4);
        }

        // already small enough
        String mimeType = bitmapOptions.outMimeType;
        // Says how far the image exceeds maxSize on its worse side. A 4000x3000 image with maxSize
        // 1000 gives max(4.0, 3.0) = 4.0, and a value of 1 or less means it already fits.
        float scaleFactor = Math.max(
                srcWidth / (float)options.maxSize,
                srcHeight / (float)options.maxSize);
        boolean exifRotated;
        try {
            // A non-zero EXIF rotation forces re-encoding so the pixels are physically rotated. If
            // the rotation can't be read, the image is treated as unrotated.
            exifRotated = IntentRouter.getExifRotation(src) != 0;
        } catch (IOException e) {
            exifRotated = false;
        }

        Bitmap.CompressFormat mimeFormat = formatFromMime(mimeType);
        // The format is acceptable when none was requested and the source is JPEG or PNG, or when
        // the source's format equals the requested one.
        final boolean properFormat = (options.format == null && mimeFormat != null) || (options.format != null && mimeFormat == options.format);
        // The source is returned untouched only if it fits maxSize, has an acceptable format, is
        // under maxFileBytes and needs no rotation.
        boolean satisfiesRequirements = scaleFactor <= 1.0f && properFormat && src.length() < options.maxFileBytes && !exifRotated;
        if (!satisfiesRequirements) {
            if (scaleFactor < 1.0f) {
                // Images are never upscaled, so one that fails only on format, byte size or
                // rotation keeps its dimensions.
                scaleFactor = 1.0f;
            }

            // select the output format if it wasn't provided
            if (options.format == null) {
                options.format = formatFromMime(bitmapOptions.outMimeType);
            }

            // determine a valid subsampling for the image
            int subsampling = (int)Math.pow(2, Math.floor(Math.log(scaleFactor)/Math.log(2)));
            if (subsampling < 1) {
                subsampling = 1;
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inMutable = false;
            decodeOptions.inPurgeable = true;
            decodeOptions.inSampleSize = subsampling;

            // decode from the file's bytes, falling back to decoding the file by path
            Bitmap scaledImage = null;
            boolean decodedFromBytes = false;
            if (!decodeOptions.inJustDecodeBounds) {
                try {
                    byte[] bytes = IntentRouter.readBytes(src);
                    scaledImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
                    decodedFromBytes = true;
                } catch (Exception e) {}
            }
            // If reading or decoding the bytes throws, the file is decoded by path with the same
            // options instead.
            if (!decodedFromBytes) {
                scaledImage = BitmapFactory.decodeFile(src.getAbsolutePath(), decodeOptions);
            }

            if (exifRotated && scaledImage != null) {
                try {
                    int rotationAmount = IntentRouter.getExifRotation(src);
                    if (rotationAmount != 0) {
                        Matrix matrix = new Matrix();
                        // Rotation is applied after decoding, so it works on the smaller
                        // subsampled bitmap. The unrotated bitmap is recycled once the rotated
                        // copy exists.
                        matrix.preRotate(rotationAmount);
                        Bitmap temp = Bitmap.createBitmap(scaledImage, 0, 0, scaledImage.getWidth(), scaledImage.getHeight(), matrix, true);
                        scaledImage.recycle();
                        scaledImage = temp;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            if (scaledImage == null) {
                throw new CompressException(2);
            }

            // adjust the scale factor after rounding errors
            scaleFactor /= subsampling;
            float epsilon = 0.1f;
            // A residual factor within 0.1 of 1 is left as it is, so the output may differ from
            // the target size by under 10%.
            if (Math.abs(scaleFactor - 1.0f) >= epsilon) {
                // turns out we still need to scale the image
                Bitmap temp = Bitmap.createScaledBitmap(
                        scaledImage,
                        (int)(scaledImage.getWidth()/scaleFactor),
                        (int)(scaledImage.getHeight()/scaleFactor),
                        true);
                scaledImage.recycle();
                scaledImage = temp;
            }

            // compress, then recycle
            try {
                output = writeToFile(scaledImage, options);
            } catch (IOException e) {
                throw new CompressException(5);
            } finally {
                scaledImage.recycle();
            }
        } else {
            // no scaling needed, just return the original image
            output = src;
        }
        return output;
    }

    /**
     * Maps MIME types starting with image/ and ending in jpeg or png to encoder formats; any other
     * type, or null, yields null.
     */
    public final Bitmap.CompressFormat formatFromMime(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        Bitmap.CompressFormat format = null;
        if (mimeType.startsWith("image/")) {
            if (mimeType.endsWith("jpeg")) {
                format = Bitmap.CompressFormat.JPEG;
            } else if (mimeType.endsWith("png")) {
                format = Bitmap.CompressFormat.PNG;
            }
        }
        return format;
    }

    public final boolean isSizeAcceptable(File file, long maxFileBytes) {
        // A zero-length file fails, and the limit is exclusive, so a file exactly maxFileBytes
        // long also fails.
        return (file.exists() && file.length() > 0 && file.length() < maxFileBytes);
    }

    public File writeToFile(Bitmap bitmap, CompressOptions options) throws CompressException, IOException {
        // reduce the quality until the file is small enough
        int quality = 85;
        File file = options.fileSource.createFile();
        long maxFileSize = options.maxFileBytes;
        Bitmap.CompressFormat format = options.format != null ? options.format : Bitmap.CompressFormat.JPEG;
        if (!IntentRouter.writeBitmap(bitmap, file, format, quality)) {
            throw new CompressException(5);
        }
        if (!isSizeAcceptable(file, maxFileSize)) {
            // Tries quality 85, then 80, 75, 70 and 65, and throws code 6 when the next step would
            // go below 65. A failed write at any step throws code 5.
            do {
                quality -= 5;
                if (quality < 65) {
                    throw new CompressException(6);
                }
                Log.e("GeckoLog", quality +">=65 "+maxFileSize+" vs "+file.length());
                if (!IntentRouter.writeBitmap(bitmap, file, format, quality)) {
                    throw new CompressException(5);
                }
            } while (!isSizeAcceptable(file, maxFileSize));
        }
        return file;
    }

    public static class CompressException extends Exception {
        public final int code;

        public CompressException(int code) {
            super();
            this.code = code;
        }
    }

    /**
     * The defaults impose no practical limits, and a null format keeps the source's format.
     * fileSource must be set whenever output is written, because writeToFile calls it directly.
     */
    public static class CompressOptions {
        public float maxAspectRatio = 2.1474836E9f;
        public int maxSize = Integer.MAX_VALUE;
        public int minSize = 0;
        public long maxFileBytes = Integer.MAX_VALUE;
        public Bitmap.CompressFormat format;
        public FileSource fileSource = null;

        public interface FileSource {
            File createFile() throws IOException;
        }
    }
}
