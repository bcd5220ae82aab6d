/*
 * Paging controller for the offline store that loads its whole item list in one go from a
 * LoadTask, with forward and backward paging turned off. requestPage and requestRefresh throw.
 * cancelRequest starts the load: it points the task's listener at listener2 and runs the task on
 * the task's own executor. listener2 then passes the items to applyResult, or passes an error to
 * onFeedbackReceived.
 */
package app.offlinestore.ui;

import app.util.callback.Callback2;
import app.core.error.ApiException;
import app.feed.vote.PagingController;
import app.item.task.ItemList;
import b.f.m.b0.sync.LoadTask;

public class OfflinePagingController extends PagingController {
    public final LoadTask source;

    public OfflinePagingController(LoadTask source) {
        this.source = source;
        allowForward = false;
        allowBackward = false;
    }

    @Override
    public void requestPage() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void requestRefresh() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cancelRequest() {
        LoadTask source = this.source;
        // The listener must be assigned before execute, so that the task reports to this
        // controller's callback and not to an earlier listener.
        source.listener = listener2;
        source.threadExecutor.execute(source);
    }

    public Callback2<ItemList, ApiException> listener2 = new Callback2<ItemList, ApiException>() {
        @Override
        public void onSuccess(ItemList result) {
            // The list is wrapped as a PageRequest with the flag set to false and applied with
            // mode 1.
            applyResult(new PageRequest(result, false), 1);
        }

        @Override
        public void onError(ApiException error) {
            onFeedbackReceived(error);
        }
    };
}
