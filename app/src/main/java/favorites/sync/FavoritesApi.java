/*
 * Remote favorites calls: push added and deleted ids against a version, or fetch one page of ids
 * at a version.
 */
package favorites.sync;

import app.core.error.ApiException;
import java.util.List;
import sync.queue.model.ItemIdState;

public interface FavoritesApi {
  public SyncFlags sendChanges(int currentVersion, List<Long> additions,
      List<Long> deletions) throws ApiException;

  public ItemIdState fetchPage(int version, int offset, int size) throws ApiException;
}
