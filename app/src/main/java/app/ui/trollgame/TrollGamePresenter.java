/*
 * Paging controller whose requests all go through one shared TrollTask: a refresh fetches 40 items
 * after the last shown item or from the start, a cancel fetches with limit 0, and a page request
 * applies an empty result without loading. Results reach applyResult tagged 1, 2 or 3 by source,
 * and errors from either callback go to onFeedbackReceived.
 */
package app.ui.trollgame;

import app.core.error.ApiException;
import app.feed.vote.PagingController;
import app.item.task.IdHolder;
import app.item.task.ItemList;
import app.item.model.Item;
import app.item.model.ObservableItemList;
import app.util.callback.Callback2;

import java.util.Collections;

public class TrollGamePresenter extends PagingController {
    public Callback2<ItemList, ApiException> freshCallback = new Callback2<ItemList, ApiException>() {
        @Override
        public void onSuccess(ItemList items) {
            TrollGamePresenter.this.applyResult(new PageRequest(items, false), 1);
        }

        @Override
        public void onError(ApiException e) {
            TrollGamePresenter.this.onFeedbackReceived(e);
        }
    };
    public final TrollTask task;
    public Callback2<ItemList, ApiException> topCallback = new Callback2<ItemList, ApiException>() {
        @Override
        public void onSuccess(ItemList items) {
            TrollGamePresenter.this.applyResult(new PageRequest(items, false), 2);
        }

        @Override
        public void onError(ApiException e) {
            TrollGamePresenter.this.onFeedbackReceived(e);
        }
    };

    public TrollGamePresenter(TrollTask task) {
        this.task = task;
    }

    @Override
    public void requestPage() {
        // No fetch is made here; an empty list marked true is applied at once with tag 3.
        applyResult(new PageRequest(Collections.emptyList(), true), 3);
    }

    @Override
    public void requestRefresh() {
        Item lastItem = ((ObservableItemList) this.dataSource).getLastItem();
        if (lastItem == null) {
            // With no last item the query is null and the loader starts from position 0.
            this.task.start(null, 40, this.topCallback);
        } else {
            // start() does not keep a query, so the task fields are set here
            TrollTask task = this.task;
            IdHolder query = new IdHolder(lastItem.getUpdatedAt());
            Callback2<ItemList, ApiException> callback = this.topCallback;
            task.query = query;
            task.limit = 40;
            task.callback = callback;
            task.backgroundExecutor.execute(task);
        }
    }

    @Override
    public void cancelRequest() {
        // Limit 0 makes TrollLoaderImpl substitute its default of 40.
        this.task.start(null, 0, this.freshCallback);
    }
}
