package app.feed.vote;

import app.core.error.ApiException;
import app.item.model.Item;
import app.item.model.ItemAddedAction;
import app.item.model.ListClearedAction;
import app.item.model.ListEvents;
import app.item.model.ObservableItemList;

import app.util.IdEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages into dataSource. loading gates requests so at most one is in flight, and endReached stops
 * refreshes. Subclasses issue requests and report through applyResult or onFeedbackReceived.
 */
public abstract class PagingController {

    public boolean allowForward = true;

    public boolean allowBackward = false;

    public boolean loading;

    public boolean endReached;

    public PagingListener listener;

    public ListEvents dataSource;

    public int prefetchDistance = 0;

    /**
     * Loads the first page. Returns false while loading or once the first page is in (endReached).
     * Otherwise loading is set before cancelRequest, so a second call is rejected.
     */
    public boolean requestFirstPage() {
        if (loading || endReached)
            return false;

        setLoading(true);

        cancelRequest();
        return true;
    }

    /**
     * Does nothing while loading. Otherwise it clears the end flag and the list, notifies
     * listeners, then refreshes.
     */
    public void reset() {
        if (loading)
            return;

        endReached = false;

        ObservableItemList source = (ObservableItemList) this.dataSource;
        source.items.clear();
        source.notifyListeners(new ListClearedAction(source));

        requestFirstPage();
    }

    /**
     * Loading ends before the listener sees the error.
     */
    public void onFeedbackReceived(ApiException feedback) {
        setLoading(false);
        if (listener != null)
            listener.onFeedbackReceived(feedback);
    }

    /**
     * The case chosen from IdEncoder.ordinal(strategy) decides the merge. Case 1 appends, case 2
     * prepends new items, case 0 appends and marks the end. Any other value does nothing and
     * leaves loading set.
     */
    public void applyResult(PageRequest pageRequest, int strategy) {
        switch (IdEncoder.ordinal(strategy)) {
            case 1:

                ObservableItemList source = (ObservableItemList) dataSource;

                source.addItems(pageRequest.items);

                setLoading(false);

                if (pageRequest.reset)
                    allowForward = false;

                break;

            case 2:

                source = (ObservableItemList) dataSource;

                List<Item> items = pageRequest.items;

                List<Item> listCopy = new ArrayList<>(items.size());

                // Prepends in page order and skips items already present, so page [a,b,c] with b
                // present gives a,c at the front and a count of 2.
                for (int i = items.size() - 1; i >= 0; i--) {
                    Item item = items.get(i);

                    if (!source.containsItem(item)) {

                        source.items.add(0, item);

                        listCopy.add(0, item);
                    }
                }

                if (!listCopy.isEmpty()) {
                    int addedCount = listCopy.size();
                    source.notifyListeners(new ItemAddedAction(source, addedCount));
                }

                setLoading(false);

                if (pageRequest.reset)
                    allowBackward = false;

                break;

            case 0:

                source = (ObservableItemList) dataSource;

                source.addItems(pageRequest.items);

                setLoading(false);

                if (pageRequest.reset)
                    allowForward = false;

                endReached = true;
                break;
        }
    }

    /**
     * The listener is told on every call, even when the value is unchanged.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listener != null)
            listener.setLoading(loading);
    }

    /**
     * Backward paging: subclasses prepend the page before the first item (mode 3), or throw when
     * they only page forward (allowBackward false).
     */
    public abstract void requestPage();

    /**
     * Subclasses load their first page and apply it with mode 1, which marks it in (endReached).
     */
    public abstract void cancelRequest();

    /**
     * Subclasses load the page after the last item and apply it with mode 2.
     */
    public abstract void requestRefresh();

    /**
     * Forward paging; subclasses load their next page in requestRefresh.
     */
    public void requestNextPage() {
        requestRefresh();
    }

    public interface PagingListener {

        void setLoading(boolean loading);

        void onFeedbackReceived(ApiException feedback);
    }

    public static class PageRequest {

        public List<Item> items;

        public boolean reset;

        public PageRequest(List<Item> items, boolean reset) {
            this.items = items;
            this.reset = reset;
        }
    }

}
