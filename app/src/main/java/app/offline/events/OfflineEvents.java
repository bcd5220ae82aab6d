package app.offline.events;

import app.core.error.ApiException;
import b.f.m.b0.sync.SyncMode;

/**
 * Fan-out of offline-store events; each notify method maps to one Observer callback.
 */
public interface OfflineEvents {

    /**
     * The implementation decides which thread these callbacks run on.
     */
    interface Observer {
        void onPolicyChanged(SyncMode newPolicy);

        void onStorageChanged();

        void onFinished();

        void onError(ApiException error);

        void onCountChanged(int totalCount);

        void onRefreshed();
    }

    /**
     * The timestamp is not part of the Observer callback.
     */
    void notifyStorageChanged(long now);

    void notifyCountChanged(int totalCount);

    void notifyPolicyChanged(SyncMode newPolicy);

    void notifyError(ApiException error);

    /**
     * Registers an observer for offline events.
     * @param observer the observer to add
     */
    void addObserver(Observer observer);

    /**
     * Unregisters an existing observer, such that it no longer receives offline events.
     * @param observer the observer to remove
     */
    void removeObserver(Observer observer);

    void notifyFinished();

    void notifyRefreshed();
}
