/*
 * Keeps chat rooms in step with the server: sync walks every room from the repository, fetches
 * each one through the remote API, stores the returned page and reports each outcome by posting a
 * ListenerDispatchTask on the callback executor. A synchronized pair of flags folds concurrent
 * sync calls into one running loop, which repeats while new requests arrive. Holders registered
 * through hold and release set the notifier's dirty flag, which startService checks before
 * enqueuing the chat service. A connectivity change invalidates the repository, clears the stored
 * communication mode and logs the session out.
 */
package app.cache.tasks;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import app.cache.model2.PageGroup;
import app.cache.model2.RoomInfo;
import app.cache.model2.SortableKey;
import app.chat.callback.ValueSource;
import app.chat.data.RemoteChatApi;
import app.chat.notify.ChatNotifier;
import app.chat.remote.error.ErrorClassifier;
import app.core.error.CodedApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.settings2.ChatSettings;

import com.pelrano.memedroid.services.ChatService;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ChatManager implements ChatEventSource {
    /**
     * ListenerDispatchTask reads this set when a posted event runs, so an event reaches the
     * listeners registered at that moment, not those registered when it was posted.
     */
    public final HashSet<ChatEventSource.Listener> listeners = new HashSet<>();
    public final ChatRepository repository;
    public final RemoteChatApi session;
    public final CallbackExecutor eventBus;
    public final ChatNotifier notifier;
    /**
     * As a set, holding the same object twice counts once, and a single release removes it.
     */
    public final Set<Object> holds = new HashSet<>();
    public final BackgroundExecutor scheduler;
    public final ChatSettings preferences;
    /**
     * Subscribed in the constructor; it runs the same reset whether the reported value is true or
     * false.
     */
    public final ValueSource.ValueCallback connectivityListener = new ValueSource.ValueCallback() {
        @Override
        public void onChanged(boolean connected) {
            ChatManager.this.repository.invalidate();
            ChatManager.this.preferences.clearCommunicationMode();
            ChatManager.this.session.logout();
        }
    };
    public final ValueSource settings;
    public final ErrorClassifier limits;
    /**
     * Set by every sync call and cleared by takeResyncRequest, both under this object's lock.
     */
    public boolean resyncRequested;
    /**
     * True while a sync loop runs; a second sync call then only sets resyncRequested and returns.
     */
    public boolean syncing;

    public ChatManager(final ChatRepository repository, final RemoteChatApi session, final CallbackExecutor eventBus, final ChatNotifier notifier, final BackgroundExecutor scheduler, final ValueSource settings, final ErrorClassifier limits, final ChatSettings preferences) {
        this.repository = repository;
        this.session = session;
        this.eventBus = eventBus;
        this.notifier = notifier;
        this.scheduler = scheduler;
        this.settings = settings;
        this.limits = limits;
        this.preferences = preferences;
        settings.subscribe(connectivityListener);
    }

    @Override
    public RoomInfo findChat(final String category, final String name, final long id) {
        return repository.findRoom(category, name, id);
    }

    @Override
    public void sync() {
        synchronized (this) {
            // The request is flagged before the check, so a caller that finds a loop already
            // running leaves work for that loop's next pass instead of being dropped.
            resyncRequested = true;
            if (syncing) {
                return;
            }
            syncing = true;
        }
        // Lower-cased titles of rooms that failed with a code in the first group or were marked
        // pending; the set lives for the whole call, so later passes skip every room with the same
        // title in any letter case.
        final HashSet<String> failed = new HashSet<>();
        try {
        // Each pass consumes one request; a sync call arriving mid-pass makes the loop run once
        // more over a freshly read room list.
        while (takeResyncRequest()) {
            final List<RoomInfo> rooms = repository.allRooms();
            for (RoomInfo room : rooms) {
                final String key = room.title.toLowerCase(Locale.US);
                if (failed.contains(key)) {
                    continue;
                }
                try {
                    fetchChat(room);
                } catch (CodedApiException error) {
                    // Every failure is first reported through onRoomFailed, then sorted by its
                    // code into no change, pending, or synced.
                    final ErrorNotifier notification = new ErrorNotifier(room, error);
                    final ListenerDispatchTask forwardToMain = new ListenerDispatchTask(this, notification);
                    eventBus.execute(forwardToMain);
                    boolean retry = false;
                    // Codes 8006, 8000 and 3018 leave the room's stored state unchanged, and retry
                    // stays false.
                    if (error.matches(8006) || error.matches(8000) || error.matches(3018)) {
                        // skipped for the rest of this sync
                    } else if (!error.matches(70001) && !error.matches(70002)) {
                        // A room is marked pending only while level + 1 is at most 4 and the code
                        // is none of the four listed: a room at level 3 is marked pending, one at
                        // level 4 is marked synced and reported through onRoomLoaded.
                        if (room.level + 1 <= 4 && !error.matches(4006) && !error.matches(4001)
                                && !error.matches(7012) && !error.matches(7013)) {
                            repository.markPending(room);
                        } else {
                            repository.markSynced(room);
                            final ItemNotifier dropped = new ItemNotifier(room);
                            final ListenerDispatchTask droppedTask = new ListenerDispatchTask(this, dropped);
                            eventBus.execute(droppedTask);
                            // retry keeps the title out of failed, so later passes still visit the
                            // room.
                            retry = true;
                        }
                    } else {
                        // Codes 70001 and 70002 also mark the room synced and report it as loaded.
                        repository.markSynced(room);
                        final ItemNotifier notification_ = new ItemNotifier(room);
                        final ListenerDispatchTask task = new ListenerDispatchTask(this, notification_);
                        eventBus.execute(task);
                        retry = true;
                    }
                    if (!retry) {
                        failed.add(key);
                    }
                }
            }
        }
        } catch (RuntimeException | Error error) {
            // Clears syncing when an unchecked throwable escapes, so later sync calls can start a
            // new loop instead of returning early for good; the throwable is then rethrown.
            synchronized (this) {
                syncing = false;
            }
            throw error;
        }
    }

    /**
     * Consumes one pending request under the lock; when none is left it clears syncing in the same
     * step, so a sync call racing with loop exit is either seen here or finds syncing false and
     * starts its own loop.
     */
    private synchronized boolean takeResyncRequest() {
        if (!resyncRequested) {
            syncing = false;
            return false;
        }
        resyncRequested = false;
        return true;
    }

    @Override
    public void release(final Object holder) {
        holds.remove(holder);
        // dirty stays true while any holder remains, and startService enqueues no work while it is
        // true.
        notifier.dirty = !holds.isEmpty();
    }

    @Override
    public void markSynced(final long id) {
        markSynced2(id);
    }

    @Override
    public void removeListener(final ChatEventSource.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void hold(final Object holder) {
        holds.add(holder);
        notifier.dirty = !holds.isEmpty();
    }

    @Override
    public void refresh() {
        // Skips scheduling while a loop runs; a run that does get scheduled still folds into an
        // active loop through sync's own flags.
        if (syncing) {
            return;
        }
        scheduler.execute(this::sync);
    }

    @Override
    public void addListener(final ChatEventSource.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void startService(final long id, @Nullable final String tag) {
        // onSyncRequested is posted to listeners whether or not service work is enqueued below.
        final IdStringNotifier notification = new IdStringNotifier(id, tag);
        final ListenerDispatchTask forwardToMain = new ListenerDispatchTask(this, notification);
        eventBus.execute(forwardToMain);
        final ChatNotifier notifier = this.notifier;
        // Work is enqueued only when no holder is registered and the repository reports ready.
        if (!notifier.dirty && notifier.chatRepository.isReady()) {
            final Context context = notifier.context;
            final Class<ChatService> cls = ChatService.class;
            final int jobId = ChatService.JOB_ID;
            final Intent i = new Intent(context, cls);
            JobIntentService.enqueueWork(context, cls, 801, i);
        }
    }

    /**
     * Fetches one room and stores the result: a room with no local id is created remotely, one
     * with a local id is fetched incrementally, and a temporary failure of the incremental fetch
     * falls back to the remote path; any other error propagates to sync.
     */
    public final void fetchChat(final RoomInfo room) throws CodedApiException {
        final long id = repository.roomIdByName(room.title);
        PageGroup response = null;
        boolean useCache = false;
        // roomIdByName returning zero or below counts as no local chat.
        if (id <= 0) {
            // local chat does not exist
            response = fetchRemote(room);
        } else {
            try {
                response = fetchWithCache(room, id);
            } catch (CodedApiException error) {
                if (!limits.isTemporaryError(error)) {
                    throw error;
                }
                response = fetchRemote(room);
                // Records the fallback, so the local id rather than the page's first id is marked
                // timed out below.
                useCache = true;
            }
        }
        // Reached only after a successful fetch, so a room whose fetch threw is never marked
        // synced here.
        repository.markSynced(room);
        final List<SortableKey> items = response.items;
        repository.storeEntries(response.firstId(), items);
        // The page must hold at least one item, since its last item is read by index.
        final SortableKey last = items.get(items.size() - 1);
        if (useCache) {
            markSynced2(id);
        } else if (response.complete) {
            markSynced2(response.firstId());
        }
        final MessageNotifier data = new MessageNotifier(response, room, last);
        final ListenerDispatchTask task = new ListenerDispatchTask(this, data);
        eventBus.execute(task);
    }

    public final void markSynced2(final long id) {
        // The repository is marked before the onTimeout event is posted.
        repository.markTimedOut(id);
        final LongNotifier notification = new LongNotifier(id);
        final ListenerDispatchTask task = new ListenerDispatchTask(this, notification);
        // eventBus is CallbackExecutor
        eventBus.execute(task);
    }

    /**
     * Requests messages from the later of the stored sync time and the room's count: a stored time
     * of 120 with a count of 150 asks from 150.
     */
    public final PageGroup fetchWithCache(final RoomInfo room, final long id) throws CodedApiException {
        try {
            final long lastSync = repository.lastSyncTime(id);
            final long nextSync = Math.max(lastSync, room.count);
            final PageGroup response = session.sendMessage(id, room.url, nextSync);
            // A page counts as consistent when it has one item or all its items share one id: ids
            // 7, 7, 7 pass, while 7, 7, 9 stop at the 9. Only a consistent page moves the stored
            // range to its last item's start time.
            boolean allPagesValid = response.items.size() == 1;
            if (!allPagesValid) {
                allPagesValid = true;
                long expectedLast = -1;
                for (SortableKey item : response.items) {
                    final long current = item.id;
                    if (expectedLast == -1 || expectedLast == current) {
                        expectedLast = current;
                    } else {
                        allPagesValid = false;
                        break;
                    }
                }
            }
            if (allPagesValid) {
                final SortableKey last = response.lastItem();
                repository.updateRange(id, last.startTime);
            }
            return response;
        } catch (CodedApiException error) {
            // Code 4006 also marks the id timed out before the error reaches fetchChat, which
            // rethrows it unless it is classed as temporary.
            if (error.matches(4006)) {
                markSynced2(id);
            }
            throw error;
        }

    }

    /**
     * Creates the room remotely from its title and url; when more pages remain, the last item's
     * end and start times become the stored range.
     */
    public final PageGroup fetchRemote(final RoomInfo room) throws CodedApiException {
        final PageGroup response = session.createRoomRemote(room.title, room.url);
        if (response.hasMore) {
            final SortableKey last = response.lastItem();
            repository.updateRange(last.endTime, last.startTime);
        }
        return response;
    }
}
