/*
 * Groups what ImageSaveUseCase needs to save a rendered image: the application context, the
 * PageRenderer, the FileProviderHolder and the MediaStoreImageSaver. It is passed around as a
 * Theme and cast back.
 */
package app.file;

import android.content.Context;

import app.story.theme.Theme;
import app.gallery.render.PageRenderer;
import app.core.platform.media.MediaStoreImageSaver;

public class BitmapSaver implements Theme {
    public final Context appContext;
    public final PageRenderer bitmapEncoder;
    public final FileProviderHolder fileHolder;
    public final MediaStoreImageSaver mediaSaver;

    public BitmapSaver(Context context, PageRenderer encoder, FileProviderHolder holder, MediaStoreImageSaver saver) {
        this.appContext = context.getApplicationContext();
        this.bitmapEncoder = encoder;
        this.fileHolder = holder;
        this.mediaSaver = saver;
    }
}
