/*
 * Pages one uploader's items into an ObservableItemList and copies each appended batch into the
 * host fragment's PreviewAdapter. loadMoreIfNeeded starts a fetch when no fetch is running and the
 * visible end comes within 40 items of the loaded count. loadCallback clears the loading flag and
 * appends the page. It shows an empty or error message only when nothing has been loaded. host
 * must be a BasicListFragment and must be set before the first load.
 */
package app.feed.list;

import app.core.error.ApiException;
import app.di.ErrorMessageProvider;
import app.feed.vote.ItemMapper;
import app.feed.vote.MemoryCache;
import app.gallery.model.Identifiable;
import app.item.model.Item;
import app.item.model.ListEvents;
import app.item.model.ObservableItemList;
import app.item.task.ItemList;
import app.paging.AsyncPageLoader;
import app.util.callback.Callback2;

import com.zalvarex.memedroidpro.R;
import com.pelrano.memedroid.views.widgets.BackgroundFeedbackView;

import java.util.ArrayList;
import java.util.List;

public class ListLoader {
    public final ItemMapper listBuilder;
    public final ErrorMessageProvider mapper;
    public final MemoryCache<List<Item>> pageSource;
    public final AsyncPageLoader fetcher;
    public ListHost host;
    public String key;
    /**
     * End of the visible range, written by ListScrollListener on each scroll.
     */
    public int offset;
    /**
     * Prevents overlapping fetches. It is set before start and cleared in both callback paths.
     */
    public boolean loading;
    public final ListEvents model = new ObservableItemList();
    public final ListEvents.Listener modelListener = new ListEvents.Listener() {
        @Override
        public void onSourceChanged(ListEvents source) {
        }

        @Override
        public void onItemAdded(ObservableItemList items, int count) {
            List<Item> it = items.items;
            // The last count items are the new batch. For example, 140 items after a 100-item add
            // gives the sublist from 40 to 140.
            List<Item> newlyAdded = it.subList(it.size() - count, it.size());
            List<Identifiable> mapped = new ArrayList<>(newlyAdded.size());
            for (Item item : newlyAdded) {
                mapped.add(listBuilder.toModel(item));
            }
            // The adapter receives mapped copies, and notifyDataSetChanged rebinds every visible
            // cell.
            PreviewAdapter adapter = ((BasicListFragment)host).adapter;
            adapter.items.addAll(mapped);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRemoved(ObservableItemList feed, int count) {
            // ObservableItemList.addItems reports the items it appended here (ItemRemovedAction).
            onItemAdded(feed, count);
        }
    };

    public ListLoader(AsyncPageLoader fetcher, ItemMapper listBuilder, ErrorMessageProvider mapper, MemoryCache<List<Item>> pageSource) {
        this.fetcher = fetcher;
        this.listBuilder = listBuilder;
        this.mapper = mapper;
        this.pageSource = pageSource;
        // Registers under the listener list's own lock, so appended batches reach the adapter.
        synchronized (((ObservableItemList) model).listeners) {
            ((ObservableItemList) model).listeners.add(modelListener);
        }
    }

    public final void loadMoreIfNeeded() {
        // With 100 items loaded, offset 30 gives 70 > 100, which is false, so nothing is fetched.
        // Offset 65 gives 105 > 100, which starts a fetch.
        final boolean shouldLoadMore = !loading && (offset + 40) > ((ObservableItemList) model).size();
        if (shouldLoadMore) {
            setLoading(true);
            // Requests 100 items, using the loaded count as the starting position.
            fetcher.start(key, 100, ((ObservableItemList) model).size(), loadCallback);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        BasicListFragment.ListViews views = ((BasicListFragment) host).views;
        // The indicator is only shown here, never hidden. When views is gone, only the flag
        // changes.
        if (views != null && loading) {
            views.feedbackView.showLoading();
        }
    }

    public Callback2<ItemList, ApiException> loadCallback = new Callback2<ItemList, ApiException>() {
        @Override
        public void onSuccess(ItemList value) {
            setLoading(false);
            ((ObservableItemList) model).addItems(value);
            // A list that is still empty after adding means there are no uploads, so the empty
            // message replaces the loading view.
            if(((ObservableItemList) model).isEmpty()) {
                BasicListFragment.ListViews views = ((BasicListFragment) host).views;
                if (views != null) {
                    views.feedbackView.setMessageResource(R.string.user_uploads_empty_message, false);
                }
            }
        }

        @Override
        public void onError(ApiException error) {
            setLoading(false);
            // Once some items are shown, a failed page leaves the grid as it is. Only an empty
            // list shows the error text.
            if(((ObservableItemList) model).isEmpty()) {
                String message = mapper.describeError(error);
                final BasicListFragment.ListViews views = ((BasicListFragment) host).views;
                if (views != null) {
                    BackgroundFeedbackView feedbackView = views.feedbackView;
                    feedbackView.setMessage(message);
                    feedbackView.setAsShowMessage(true);
                }
            }
        }
    };
}
