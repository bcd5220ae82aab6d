/*
 * Renders a UseCaseParams page to a bitmap and saves it as a JPEG file or through the media store,
 * then posts the outcome through mainPoster. execute stores the request in fields and queues this
 * object on the executor from TaskExecutors; run reads those fields, uses BitmapSaver's renderer
 * and storage, and reaches the poster through the inner Callback. A saved image is posted as a
 * DeliverErrorTask with a SavedImage, and a failure as a DeliverResultTask with null.
 */
package app.usecase.task;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import app.file.BitmapSaver;
import app.usecase.params.UseCaseParams;
import app.story.theme.Theme;
import app.usecase.thread.BackgroundExecutor;
import app.usecase.thread.MainThreadPoster;
import app.gallery.render.PageRenderer;
import app.core.main.executor.TaskExecutors;
import app.loading.MainThreadExecutor;
import app.executor.ExecutorProvider;
import app.media.MediaScanner;
import app.util.IntentRouter;

import java.io.File;
import java.io.IOException;

public class ImageSaveUseCase implements ImageSaver {
    /**
     * Inner Callback bound to this instance; run casts it back to reach mainPoster.
     */
    public final Theme.Colors callbackHolder = new Callback();
    public final Theme fileStorage;
    public final BackgroundExecutor background;
    public final MainThreadPoster mainPoster;
    public boolean temporary;
    public UseCaseParams params;
    public ImageSaver.ImageSaveCallback listener;

    public ImageSaveUseCase(Theme fileStorage, BackgroundExecutor background, MainThreadPoster mainPoster) {
        this.fileStorage = fileStorage;
        this.background = background;
        this.mainPoster = mainPoster;
    }

    /**
     * Overwrites temporary, params and listener, which run reads only when it starts, so a second
     * call before then replaces the first request's values.
     */
    public void execute(UseCaseParams params, boolean _temporary, ImageSaver.ImageSaveCallback cb) {
        if (params == null) {
            throw new IllegalArgumentException("UseCase params cannot be null!!!");
        }
        this.temporary = _temporary;
        this.params = params;
        this.listener = cb;

        ((ExecutorProvider) TaskExecutors.mainExecutor).primaryExecutor.execute(this);
    }

    @Override
    public void run() {
        Theme producer = this.fileStorage;
        UseCaseParams params = this.params;
        boolean temporary = this.temporary;
        Theme.Colors callback = this.callbackHolder;

        // fileStorage must be a BitmapSaver; the cast sits outside the try block, so a mismatch
        // escapes run.
        BitmapSaver store = (BitmapSaver) producer;

        PageRenderer encoder = store.bitmapEncoder;
        UseCaseParams p = params;
        Bitmap path = null;
        // Renders with a null bitmap and a false flag; a null result skips saving and posts
        // DeliverResultTask with null.
        Bitmap bmp = encoder.renderPage(p, path, false);
        if (bmp != null) {
            // Label plus current millis: label "cat" at 12345 ms gives "cat_12345".
            String fileName = p.label + "_" + System.currentTimeMillis();

            try {
                // Temporary saves, and every save below API 29, go to a provider file; the rest go
                // through the media store.
                if (temporary || Build.VERSION.SDK_INT < 29) {
                    // File save
                    File out = store.fileHolder.source.createFile();
                    // A false return becomes an IOException, so it takes the same failure path as
                    // thrown errors.
                    if (!IntentRouter.writeBitmap(bmp, out, Bitmap.CompressFormat.JPEG, 80)) {
                        throw new IOException();
                    }
                    // Only non-temporary files are handed to MediaScanner.
                    if (!temporary) {
                        new MediaScanner(store.appContext, out);
                    }
                    Uri uri = Uri.fromFile(out);
                    ImageSaver.SavedImage result = new ImageSaver.SavedImage(uri, fileName);
                    ImageSaveUseCase.Callback cb = (ImageSaveUseCase.Callback) callback;
                    ((MainThreadExecutor) cb.owner.mainPoster).post(new DeliverErrorTask(cb.owner, result));
                } else {
                    // To URI via mediaSaver
                    Uri uri = store.mediaSaver.saveBitmap(bmp, fileName);
                    ImageSaver.SavedImage result = new ImageSaver.SavedImage(uri, fileName);
                    ImageSaveUseCase.Callback cb = (ImageSaveUseCase.Callback) callback;
                    ((MainThreadExecutor) cb.owner.mainPoster).post(new DeliverErrorTask(cb.owner, result));
                }
            } catch (Exception e) {
                // Any exception from creating, writing or scanning the file, or from the media
                // store save, is logged and reported as null.
                e.printStackTrace();
                ImageSaveUseCase.Callback cb = (ImageSaveUseCase.Callback) callback;
                ((MainThreadExecutor) cb.owner.mainPoster).post(new DeliverResultTask(cb.owner, null));
            }
        } else {
            ImageSaveUseCase.Callback cb = (ImageSaveUseCase.Callback) callback;
            ((MainThreadExecutor) cb.owner.mainPoster).post(new DeliverResultTask(cb.owner, null));
        }
    }

    // Save callback; reports back through its owning use case
    public class Callback implements Theme.Colors {
        public final ImageSaveUseCase owner = ImageSaveUseCase.this;
    }
}
