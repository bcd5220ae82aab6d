/*
 * Drives the chat room list. items holds the rooms in display order and itemsById indexes the same
 * FeedItem objects by room id, so both must change together. attachView first delivers the stored
 * rooms through ChatRoomsFetchCallback, which then starts server paging in pages of 100. Chat
 * events raise a pending sort mode, and applyPendingSort turns it into a reload of the stored
 * rooms while attached.
 */
package app.chat.rooms.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.cache.model2.CacheItem;
import app.cache.model2.ItemList;
import app.cache.model2.RoomInfo;
import app.cache.model2.SortableKey;
import app.cache.tasks.ChatEventSource;
import app.cache.tasks.EntryDeliverer;
import app.cache.tasks.EntryLoader;
import app.chat.launch.ChatLauncher;
import app.core.error.CodedApiException;
import app.core.error.ErrorMessageProvider;
import app.core.error.ErrorWithCode;
import app.mvp.fragment.PresenterBase;
import app.mvp.fragment.ViewMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class FeedPresenter extends PresenterBase<FeedPresenter.FeedView> {

    public final EntryLoader runner;
    public final ChatEventSource eventBus;
    public final ErrorMessageProvider formatter;
    public final ChatLauncher settings;
    public final RefreshTimer refreshTimer;

    public boolean loading = false;
    public final Map<Long, FeedItem> itemsById = new HashMap<>();
    public final List<FeedItem> items = new ArrayList<>();

    public FeedPresenter(
            EntryLoader runner, ChatEventSource eventBus,
            ErrorMessageProvider formatter, ChatLauncher settings,
            RefreshTimer refreshTimer
    ) {
        this.runner = runner;
        this.eventBus = eventBus;
        this.formatter = formatter;
        this.settings = settings;
        this.refreshTimer = refreshTimer;
        // Field initializers, timerListener among them, run before this body, so the listener
        // handed to the timer here is already built.
        refreshTimer.listener = this.timerListener;
    }

    @Override
    public void initialize(Bundle savedState) {
        // Fails at once without a view, because setLoading and publishItems call it without
        // checks.
        if (null == view) {
            throw new RuntimeException("Missing UI");
        }

        eventBus.addListener(eventListener);
    }

    @Override
    public void destroy() {
        eventBus.removeListener(eventListener);
    }

    @Override
    public void pause() {
        this.attached = false;
        this.eventBus.release(this);
        // The task sits on a shared static handler, so it must be removed here or it would still
        // run after pause.
        RefreshTimer.mainHandler.removeCallbacks(this.refreshTimer.refreshTask);
    }

    @Override
    public void resume() {
        this.attached = true;
        // attached is set first because applyPendingSort does nothing while detached; a sort
        // raised while paused runs here.
        applyPendingSort();
        this.eventBus.hold(this);
        RefreshTimer.mainHandler.postDelayed(this.refreshTimer.refreshTask, RefreshTimer.REFRESH_INTERVAL);
    }

    public long lastTimestamp = 0L;

    @Override
    public void attachView(Bundle savedState) {
        setLoading(true);
        runner.presenter.execute(new EntryDeliverer(runner, new ChatRoomsFetchCallback(this)));
    }

    public ChatEventSource.Listener eventListener = new ChatEventSource.Listener() {

        @Override
        public void onEntryAdded(long localId, String remoteId, SortableKey sortKey, RoomInfo roomInfo) {
            // A known room raises mode 1 and an unknown one mode 2. updateSortMode lets the higher
            // mode win.
            if (itemsById.containsKey(localId)) {
                // This item already exists in the current rooms list
                updateSortMode(FeedPresenter.this, SORT_MODE_BY_ORIGIN);

            } else {
                // This item doesn't exist in the current rooms list
                updateSortMode(FeedPresenter.this, SORT_MODE_TIME);
            }
        }

        @Override
        public void onTimeout(long localId) {
            // An id that is not listed changes nothing, but the list is still republished when
            // attached.
            final FeedItem removed = itemsById.remove(localId);
            if (null != removed) {
                // This item needs to be removed from the current list
                items.remove(removed);
            }
            if (attached) {
                publishItems();
            }
        }

        @Override
        public void onSyncRequested(long localId, @Nullable String remoteId) {
            updateSortMode(FeedPresenter.this, SORT_MODE_TIME);
        }

        @Override
        public void onRoomFailed(RoomInfo roomInfo, CodedApiException error) { }

        @Override
        public void onRoomLoaded(RoomInfo updatedInfo) { }
    };

    /**
     * Merges rooms by id and returns how many were added or replaced. A known room is replaced in
     * place only when its version start time grew or isAlive flipped; for example, a stored start
     * time of 10 against an incoming 10 with the same alive state counts 0. New rooms are
     * appended, and publishItems sorts them.
     */
    public final int addItems(List<CacheItem> chatItems) {
        int count = 0;
        for (CacheItem current : chatItems) {
            final long localId = current.id;

            final FeedItem existing = itemsById.get(localId);
            boolean newItem = null == existing;

            if (newItem) {
                final FeedItem next = new FeedItem(current);
                if (null != itemsById.remove(current.id)) {
                    this.items.remove(next);
                }
                this.items.add(next);
                this.itemsById.put(current.id, next);

            } else {
                final CacheItem old = existing.chatItem;
                boolean timeUpdate = old.version.startTime < current.version.startTime;
                boolean aliveUpdate = old.isAlive() != current.isAlive();
                boolean change = timeUpdate || aliveUpdate;

                if (change) {
                    final FeedItem next = new FeedItem(current);

                    // Replace existing item in list, don't remove then add again.
                    this.itemsById.put(localId, next);
                    // The list is searched by id, not by object, because the map already holds the
                    // new item.
                    final ListIterator<FeedItem> it = this.items.listIterator();
                    while (it.hasNext()) {
                        if (it.next().chatItem.id == localId) {
                            it.set(next);
                        }
                    }
                }

                newItem = change;
            }

            if (newItem) {
                count++;
            }
        }
        if (count > 0) {
            // Send updated list into UI
            publishItems();
        }
        return count;
    }

    /**
     * An empty list is still passed to showItems before showEmpty is called.
     */
    public final void publishItems() {
        if (needsResorting()) {
            Collections.sort(this.items, FeedItemComparators.BY_TIME);
        }
        this.view.showItems(this.items);
        if (this.items.isEmpty()) {
            this.view.showEmpty();
        }
    }

    /**
     * Stops at the first version length below the one before it, starting from Long.MAX_VALUE. For
     * lengths [5, 3], 5 is already below Long.MAX_VALUE, so this returns true and the list is
     * sorted; an empty list returns false.
     */
    private boolean needsResorting() {
        // Ascending check that starts from Long.MAX_VALUE
        long entryTime = Long.MAX_VALUE;

        boolean sorted = true;
        for (FeedItem each : this.items) {
            final long next = each.chatItem.version.length;
            if (next < entryTime) {
                sorted = false;
                break;
            } else {
                entryTime = next;
            }
        }
        return !(sorted);
    }

    /**
     * A higher constant overrides a lower one; applyPendingSort resets this to SORT_MODE_NONE.
     */
    public int sortMode = SORT_MODE_NONE;
    public static final int SORT_MODE_NONE = 0;
    public static final int SORT_MODE_BY_ORIGIN = 1;
    public static final int SORT_MODE_TIME = 2;

    public boolean endReached;
    public int offset = 0;

    /**
     * With sortMode 2, a request for 1 is dropped. An equal or higher request is stored and
     * applyPendingSort is called, which acts only while attached.
     */
    public static void updateSortMode(FeedPresenter self, int nextMode) {
        boolean raised;
        if (nextMode < self.sortMode) {
            raised = false;

        } else {
            self.sortMode = nextMode;
            raised = true;
        }
        if (raised) self.applyPendingSort();
    }

    public final void loadNextPage() {
        // A load in progress or an earlier short page stops the call. offset grows only on
        // success, so after an error the same offset is requested again.
        if (loading || this.endReached) return;
        setLoading(true);

        final EntryLoader.EntryCallback nextCallback = new EntryLoader.EntryCallback() {

            @Override
            public void onSuccess(Object result) {
                ItemList page = (ItemList) result;

                lastTimestamp = Math.max(page.timestamp, lastTimestamp);
                offset += PAGE_SIZE;

                setLoading(false);
                addItems(page);
                publishItems();
                // For example, pages of 100, 100 and 37 load offsets 0, 100 and 200, and then
                // paging stops.
                endReached = page.size() < PAGE_SIZE;
            }

            @Override
            public void onError(Object reason) {
                ErrorWithCode error = (ErrorWithCode) reason;
                setLoading(false);
                final String summary = formatter.describeResponse(error);

                // With no rooms shown, the error goes to the empty state; otherwise it is shown
                // over the list.
                if (items.isEmpty()) {
                    view.showEmptySummary(summary);
                } else {
                    view.showSummary(summary);
                }
            }
        };
        // Passes 0L where loadPageFrom passes lastTimestamp.
        runner.loadEntry(this.offset, PAGE_SIZE, 0L, nextCallback);
    }

    /**
     * The mode is cleared as soon as the reload is queued, not when it returns. The handler is
     * told whether only mode 1 was pending.
     */
    public final void applyPendingSort() {
        if (attached && SORT_MODE_NONE != sortMode) {
            final RoomsRefreshHandler handler = new RoomsRefreshHandler(this, SORT_MODE_BY_ORIGIN == sortMode);
            final EntryDeliverer batch = new EntryDeliverer(
                    this.runner, new ChatRoomsResultCallback(this, handler)
            );
            runner.presenter.execute(batch);
            this.sortMode = SORT_MODE_NONE;
        }
    }

    public boolean loadingMore = false;

    /**
     * Chains to the next offset after each full page and stops at the first shorter page. For
     * example, starting from 0 with pages of 100, 100 and 12, it requests 0, 100 and 200. Only the
     * last page moves lastTimestamp, and loadingMore is cleared on that page or on an error.
     */
    public final void loadPageFrom(final int offset) {
        if (true != this.loadingMore) {
            this.loadingMore = true;
        }

        runner.loadEntry(offset, PAGE_SIZE, this.lastTimestamp, new EntryLoader.EntryCallback() {
            @Override
            public void onSuccess(Object result) {
                ItemList page = (ItemList) result;
                // addItems publishes by itself when any room was added or changed.
                addItems(page);
                if (page.size() < PAGE_SIZE) {
                    lastTimestamp = Math.max(page.timestamp, lastTimestamp);

                    if (loadingMore) {
                        loadingMore = false;
                    }
                } else {
                    loadPageFrom(offset + PAGE_SIZE);
                }
            }

            @Override
            public void onError(Object object) {
                if (loadingMore) {
                    loadingMore = false;
                }
            }
        });
    }

    public final RefreshTimer.TimerListener timerListener = new RoomsLoadedListener(this);
    private static final int PAGE_SIZE = 100;

    /**
     * Only a real change is forwarded to the view.
     */
    public final void setLoading(boolean load) {
        if (load == this.loading) return;
        this.loading = load;
        view.showLoading(load);
    }

    public interface FeedView extends ViewMarker {
        void showLoading(boolean loading);
        void showEmpty();
        void showSummary(String summary);
        void showEmptySummary(String summary);
        void showItems(List<FeedItem> items);
    }
}
