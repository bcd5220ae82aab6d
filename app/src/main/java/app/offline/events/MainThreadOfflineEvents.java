/*
 * Fans offline-store events out to registered observers by posting one task per event to the
 * injected CallbackExecutor, so observer callbacks run wherever that executor runs them rather
 * than on the notifying thread. The observer list is the only shared state, and every read or
 * change of it happens while holding the list's own lock. Any number of threads may call the
 * notify methods, and observers may be added or removed at any time. Each event reaches whoever is
 * registered when its task runs, not when it was posted.
 */
package app.offline.events;

import app.core.error.ApiException;
import app.core.task.CallbackExecutor;
import b.f.m.b0.sync.SyncMode;

import java.util.ArrayList;
import java.util.List;

public class MainThreadOfflineEvents implements OfflineEvents {

    /**
     * Each notify method posts exactly one Runnable here and does no other work on the calling
     * thread.
     */
    public final CallbackExecutor handler;
    /**
     * Guarded by its own monitor. Duplicates are allowed, so an observer added twice is called
     * twice per event until removed twice.
     */
    public final List<Observer> observers = new ArrayList<>();

    public MainThreadOfflineEvents(CallbackExecutor handler) {
        this.handler = handler;
    }

    @Override
    public void notifyStorageChanged(final long now) {
        handler.execute(new Runnable() {
            @Override
            public void run() {
                // The lock is held while callbacks run, so add and remove calls from other threads
                // wait until the loop finishes. This keeps the iteration free of concurrent
                // modification.
                synchronized (observers) {
                    for (Observer observer : observers) {
                        observer.onStorageChanged();
                    }
                }
            }
        });
    }

    @Override
    public void notifyCountChanged(final int totalCount) {
        handler.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (observers) {
                    for (Observer observer : observers) {
                        observer.onCountChanged(totalCount);
                    }
                }
            }
        });
    }

    @Override
    public void notifyPolicyChanged(final SyncMode newPolicy) {
        handler.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (observers) {
                    for (Observer observer : observers) {
                        observer.onPolicyChanged(newPolicy);
                    }
                }
            }
        });
    }

    @Override
    public void notifyError(final ApiException error) {
        handler.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (observers) {
                    for (Observer observer : observers) {
                        observer.onError(error);
                    }
                }
            }
        });
    }

    @Override
    public void addObserver(Observer observer) {
        synchronized (observers) {
            // Takes the same lock as the delivery loops, so a registration made during a delivery
            // waits until that loop finishes.
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(Observer observer) {
        synchronized (observers) {
            // Removes only the first matching entry. An event task already queued still reaches
            // this observer if it runs before this line.
            observers.remove(observer);
        }
    }

    @Override
    public void notifyFinished() {
        handler.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (observers) {
                    for (Observer observer : observers) {
                        observer.onFinished();
                    }
                }
            }
        });
    }

    @Override
    public void notifyRefreshed() {
        handler.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (observers) {
                    for (Observer observer : observers) {
                        observer.onRefreshed();
                    }
                }
            }
        });
    }
}
