/*
 * Scroll listener that requests another page of chat messages when the user nears the end of the
 * list. It reads all its state from the presenter of the enclosing PagedListHost, so it works only
 * as a PagedListHost.MoreScrollListener. The presenter's loading flag keeps a second request from
 * starting. The firstLoaded flag, set by the callback when a page comes back short, stops further
 * requests.
 */
package app.ui.listing;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.cache.model2.SortableKey;
import app.chat.rooms.model.ChatRoomsPresenter;
import app.chat.rooms.model.InitialLoadCallback;
import app.chat.rooms.model.PagedListHost;
import app.cache.tasks.LoadMessagesTask;
import app.cache.tasks.MessageListLoader;

public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    public final LinearLayoutManager layoutManager;
    public int threshold;

    public InfiniteScrollListener(@NonNull LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // Distance from the end of the list, in items, at which a load is triggered.
        this.threshold = 10;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = layoutManager.getItemCount();

        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // Example: with 50 items and last visible position 40, 40 + 10 >= 50, so a load is
        // considered.
        if (lastVisibleItem + threshold >= totalItemCount) {
            ChatRoomsPresenter presenter = ((PagedListHost.MoreScrollListener) this).this$0.presenter;
            // Only page further back while older entries remain and no load is running
            boolean hasMore = !presenter.items.isEmpty() && presenter.items.get(0).id > 1L && !presenter.firstLoaded;
            if (hasMore && !presenter.loading) {
                // Set before the task is queued, so scroll events arriving in the meantime skip
                // the request.
                presenter.setLoading(true);
                if (!presenter.items.isEmpty()) {
                    long firstId = presenter.items.get(0).id;
                    MessageListLoader loader = presenter.loader;
                    long roomId = presenter.roomId;
                    InitialLoadCallback callback = new InitialLoadCallback(presenter) {
                        @Override
                        public void receive(List<SortableKey> messages) {
                            // Fewer than asked for: the room's first message is among them (message
                            // ids count across all rooms, so its id need not be 1).
                            presenter.firstLoaded = messages.size() < ChatRoomsPresenter.PAGE_SIZE;
                            super.receive(messages);
                        }
                    };
                    // The first item's id is the anchor for the page to load.
                    LoadMessagesTask task = new LoadMessagesTask(loader, roomId, 20, firstId, false, callback);
                    loader.presenter.execute(task);
                }
            }
        }
    }
}
