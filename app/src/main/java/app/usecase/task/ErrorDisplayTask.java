/*
 * Shows a failed template load on the gallery screen after ResultDispatcher.showError posts it. It
 * ends the loading state, reveals the retry button, turns the error into a message and puts it in
 * the error text view. The owner's listener must be a Presenter.Callback whose presenter's screen
 * is a GalleryFragment.
 */
package app.usecase.task;

import android.content.Context;
import android.view.View;

import app.error.exception.ApiException;
import app.error.message.ErrorMessageResolver;
import app.cache.result2.ResultHolder;
import app.gallery.host.Host;
import app.gallery.presenter.Presenter;
import app.gallery.fragment.GalleryFragment;
import app.loading.LoaderBinding;
import net.rentarex.DefaultResponse;

import com.zalvarex.memedroidpro.R;

import java.util.Objects;

public class ErrorDisplayTask implements Runnable {
    public final TemplateLoadTask owner;
    public final ResultHolder result;

    public ErrorDisplayTask(TemplateLoadTask owner, ResultHolder result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        ImageTask.TaskListener listener = owner.listener;
        ResultHolder error = result;
        Presenter.Callback callback = (Presenter.Callback) listener;
        Presenter.onLoadingFinished(callback.presenter);
        // While the fragment's holder is null, view updates are skipped, but loading still ends.
        if (((GalleryFragment) callback.presenter.screen).holder != null) {
            ((GalleryFragment) callback.presenter.screen).holder.retryButton.setVisibility(View.VISIBLE);
        }
        Host host = callback.presenter.host;
        Context context = ((GalleryFragment) callback.presenter.screen).getContext();
        ApiException ex = error.result;
        // Throws if host is null or not a LoaderBinding, before any message is built.
        Objects.requireNonNull((LoaderBinding) host);
        String msg;
        // Because ex is declared ApiException, this is false only when it is null, which selects
        // the generic string.
        if (ex instanceof ApiException) {
            // ErrorMessageResolver works from a DefaultResponse, so the exception's code is copied
            // into one.
            DefaultResponse resp = new DefaultResponse();
            resp.statusCode = ex.code;
            msg = new ErrorMessageResolver().resolveErrorMessage(context, resp);
        } else {
            msg = context.getString(R.string.an_error_ocurred);
        }
        if (((GalleryFragment) callback.presenter.screen).holder != null) {
            ((GalleryFragment) callback.presenter.screen).holder.errorText.setText(msg);
        }
    }
}
