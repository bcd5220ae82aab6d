package com.app.common.loading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.dialog.AppContextHolder;
import app.gallery.render.ElementDrawer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image source for the template renderer. Remote images go through the app image loader with the
 * holder's context; local images (a picked photo) are decoded here from their content or file URI.
 */
public class AppImageSource implements ElementDrawer.Source {

    public final AppContextHolder holder;

    public AppImageSource(AppContextHolder holder) {
        this.holder = holder;
    }

    /**
     * Decodes the image behind the URI. Throws IOException when it can't be opened or decoded.
     */
    public Bitmap loadLocal(Uri uri) throws IOException {
        InputStream in = holder.appContext.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
