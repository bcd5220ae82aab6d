/*
 * Drives the my-uploads screen. It starts load tasks, tracks whether a load is running and what
 * the next offset is, and writes results or errors into the fragment behind view. Each load takes
 * a new task from the provider and reports back through one of the three listener fields, which
 * run on the callback executor. showResult fills the status counts and the adapter, showError
 * shows a message, and reset empties the adapter before loading again. view must be set, and must
 * be a MyUploadsFragment, before any of these run, because every path casts it.
 */
package myuploads.ui;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.core.error.ApiException;
import app.di.ErrorMessageProvider;
import app.item.task.ItemList;
import app.myuploads.view.MyUploadsAdapter;
import app.myuploads.view.MyUploadsFragment;
import app.util.callback.Callback2;
import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;
import javax.inject.Provider;
import myuploads.load.MyUploadsLoadTask;
import myuploads.load.MyUploadsResult;

public class MyUploadsController {

    public final Provider<MyUploadsLoadTask> loaderProvider;
    public final ErrorMessageProvider errorFormatter;

    public MyUploadsView view;

    public boolean loaded = false;
    public boolean loading;
    /**
     * Offset into the published items for the following page. It becomes -1 once the server
     * returns a short page.
     */
    public int nextOffset;

    public MyUploadsController(Provider<MyUploadsLoadTask> loaderProvider, ErrorMessageProvider errorFormatter) {
        this.loaderProvider = loaderProvider;
        this.errorFormatter = errorFormatter;
    }

    public Callback2<MyUploadsResult, ApiException> firstPageListener = new Callback2<MyUploadsResult, ApiException>() {
        @Override
        public void onSuccess(MyUploadsResult result) {
            showResult(MyUploadsController.this, result, true);
        }

        @Override
        public void onError(ApiException exception) {
            showError(MyUploadsController.this, exception);
        }
    };

    public Callback2<MyUploadsResult, ApiException> nextPageListener = new Callback2<MyUploadsResult, ApiException>() {
        @Override
        public void onSuccess(MyUploadsResult result) {
            showResult(MyUploadsController.this, result, false);
        }

        @Override
        public void onError(ApiException exception) {
            showError(MyUploadsController.this, exception);
        }
    };

    /**
     * On success this appends results without touching the counts or the feedback view. On error
     * it only clears the loading flag and shows no message.
     */
    public Callback2<MyUploadsResult, ApiException> refreshListener = new Callback2<MyUploadsResult, ApiException>() {
        @Override
        public void onSuccess(MyUploadsResult result) {
            MyUploadsController.this.nextOffset = result.nextOffset;
            MyUploadsAdapter adapter = ((MyUploadsFragment) MyUploadsController.this.view).adapter;
            adapter.addItems(result.items, false);
            adapter.rebuildRows();
            MyUploadsController.this.loading = false;
        }

        @Override
        public void onError(ApiException exception) {
            MyUploadsController.this.loading = false;
        }
    };


    public final void loadNextPage() {
        ((MyUploadsFragment) view).setLoadingState(true);
        loading = true;
        loaderProvider.get().execute(0, firstPageListener);
    }

    public static void showResult(MyUploadsController self, MyUploadsResult result, boolean forceReset) {
        self.loading = false;
        self.loaded = true;
        // Only the first-page listener passes true, so nextOffset is taken from the result only
        // then. The next-page listener leaves it unchanged.
        if (forceReset) {
            self.nextOffset = result.nextOffset;
        }
        MyUploadsView view = self.view;
        int approvedCount = result.approvedCount;
        int rejectedCount = result.rejectedCount;
        int inModerationCount = result.inModerationCount;
        MyUploadsFragment.MyUploadsViews v = ((MyUploadsFragment) view).views;
        if (v != null) {
            // The container is shown and slid down from one height above its place over 300 ms
            // only when it was hidden, as after reset. Later results just update the labels.
            if (v.statusContainer.getVisibility() != View.VISIBLE) {
                v.statusContainer.setVisibility(View.VISIBLE);
                TranslateAnimation slideDownFadeIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
                slideDownFadeIn.setDuration(300);
                slideDownFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
                v.statusContainer.startAnimation(slideDownFadeIn);
            }
            // Counts are shown as received, so a response without stats shows -1 in each label.
            v.moderatingLabel.setText(String.valueOf(inModerationCount));
            v.publishedLabel.setText(String.valueOf(approvedCount));
            v.discardedLabel.setText(String.valueOf(rejectedCount));
        }
        if (result.items.isEmpty()) {
            // An empty list with any rejected items gets the all-rejected message, and any other
            // empty list gets the no-uploads one.
            if (result.rejectedCount > 0) {
                if (v != null) {
                    v.feedbackView.setMessageResource(R.string.my_uploads_empty_message_all_rejected, false);
                }
            } else {
                if (v != null) {
                    v.feedbackView.setMessageResource(R.string.my_uploads_empty_message_no_uploads, false);
                }
            }

        } else {
            ItemList items = result.items;
            if (v != null) {
                // A first page goes in front of what is held; a next page goes after it.
                ((MyUploadsFragment) view).adapter.addItems(items, forceReset);
                ((MyUploadsFragment) view).adapter.rebuildRows();
            }
        }
    }

    public static void showError(MyUploadsController self, ApiException exception) {
        // loaded is left as it was, so an error after a successful load keeps that state.
        self.loading = false;
        MyUploadsView view = self.view;
        String message = self.errorFormatter.describeError(exception);
        MyUploadsFragment.MyUploadsViews v = ((MyUploadsFragment) view).views;
        // Without views the message is dropped, but the loading flag has already been cleared.
        if (v != null) {
            BackgroundFeedbackView feedbackView = v.feedbackView;
            feedbackView.setMessage(message);
            feedbackView.setAsShowMessage(true);
        }
    }

    public final void reset() {
        MyUploadsFragment view = (MyUploadsFragment) this.view;
        // Clean up
        view.adapter.itemsById.clear();
        view.adapter.items.clear();
        view.adapter.rebuildRows();
        MyUploadsFragment.MyUploadsViews v = view.views;
        if (v != null) {
            // Hiding the container makes the next showResult animate it in again.
            v.statusContainer.setVisibility(View.GONE);
        }
        loaded = false;
        // Load
        nextOffset = 0;
        loadNextPage();
    }
}
