/*
 * Loads the followers list in pages of 100 through one reused read task, and hands each result to
 * the shared presenter logic as items or an error. loadMore in the base class calls requestPage,
 * and the listener below clears loading again.
 */
package app.subscriptions.ui;

import app.core.error.ApiException;
import app.core.error.ErrorMessageProvider;
import app.subscriptions.model.UserPage;
import b.f.m.s0.pipeline.ChunkListener;
import b.f.m.s0.pipeline.FetchTask;
import b.f.m.s0.pipeline.ListenerSet;
import b.f.m.s0.pipeline.ReadTask;
import b.f.m.s0.pipeline.StoreTask;

public class FollowersPresenter extends UserListPresenter {

    public final ReadTask
            pageRequest;

    public FollowersPresenter(
            ReadTask pageRequest,
            FetchTask.FetchTaskFactory followRequests,
            StoreTask.StoreTaskFactory unfollowRequests,
            ErrorMessageProvider errorMessages,
            ItemFactory itemFactory,
            ListenerSet pageRequestFactory
    ) {
        super(
                followRequests,
                unfollowRequests,
                errorMessages,
                itemFactory,
                pageRequestFactory
        );

        this.pageRequest = pageRequest;
    }

    @Override
    public void requestPage() {
        // loading is set first so loadMore turns away repeat calls until the listener answers.
        this.loading = true;

        final ReadTask pageRequest = this.pageRequest;
        pageRequest.key = this.nextCursor;
        pageRequest.listener = this.pageListener;
        // offset is the count of items already held, so the request continues after them, while
        // key carries the current cursor.
        pageRequest.offset = this.items.size();
        pageRequest.length = 100;
        pageRequest.executor.execute(pageRequest);
    }

    public ChunkListener
            pageListener = new ChunkListener() {
        @Override
        public void onError(ApiException error) {
            // Clearing loading after the error lets a later loadMore try the same page again.
            showError(error);
            loading = false;
        }

        @Override
        public void onChunk(UserPage page) {
            appendPage(page);
            // A page shorter than the requested 100 users is the last one
            endReached = page.users.size() < 100;
            loading = false;
        }
    };
}
