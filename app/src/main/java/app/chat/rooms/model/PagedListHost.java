package app.chat.rooms.model;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.mvp.fragment.MvpFragment;
import app.mvp.fragment.ViewHolder;
import app.ui.listing.InfiniteScrollListener;

/**
 * A fragment showing a paged message list driven by a ChatRoomsPresenter.
 */
public abstract class PagedListHost extends MvpFragment<ChatRoomsPresenter, ViewHolder> {

    /**
     * Loads older messages when the list is scrolled near its end; reads the presenter of its
     * host.
     */
    public static class MoreScrollListener extends InfiniteScrollListener {
        public final PagedListHost this$0;

        public MoreScrollListener(PagedListHost host, @NonNull LinearLayoutManager layoutManager) {
            super(layoutManager);
            this.this$0 = host;
        }
    }
}
