package sync.queue;

import app.core.error.ApiException;
import app.util.callback.Callback2;
import java.util.List;
import sync.queue.model.ItemIdState;
import app.favorites.store.FavoritesObservable;

/**
 * The main API for Item sync.
 */

public interface SyncManager {
    /**
     * Same as {@link #setEnabledAsync(boolean, Callback2)}, with a callback that does nothing.
     */
    void setEnabled(boolean enabled);

    /**
     * Checks the given ids against the stored ids in the background and reports the ones that are
     * missing from storage.
     *
     * @param ids Ids to check.
     */
    void queueItems(List<Long> ids);

    /**
     * Determines if a given id is stored.
     * @param id Id to check.
     * @return {@code boolean} Whether the item with the given id is already in storage.
     */
    boolean isStored(long id);

    /**
     * Determines if a passed in id is missing from storage and queues it for syncing.
     * @param id Id to check
     * @return {@code boolean} {@code true} in case the id is not stored.
     * @throws TooManyIdsException More than 5000 ids are stored.
     */
    boolean needsFetch(long id) throws TooManyIdsException;

    /**
     * Loads all of the stored item ids.
     */
    ItemIdState getStoredIds();

    /**
     * Stores in the background whether sync is enabled, then calls the callback's success method.
     *
     * @param isEnabled Whether sync is enabled.
     * @param callback Called on success; may be {@code null}.
     */
    void setEnabledAsync(final boolean isEnabled,
                         final Callback2<Void, ApiException> callback);

    /**
     * Checks the given id against the stored ids and queues the check for missing ids in the
     * background.
     *
     * @param id Id to check.
     * @return Whether the id is already stored.
     */
    boolean queueItem(long id);

    /**
     * Returns the observable that is told about added and removed items.
     *
     * @return {@link FavoritesObservable} Data source that client can add listeners to.
     */
    FavoritesObservable getUploader();

    /**
     * Hands this manager to the sync controller and registers the controller's listener on its
     * event bus. Unlike most other calls in SyncManagerImpl, it makes no login check, so it works
     * even when the account is logged out.
     */
    void initialize();
}
