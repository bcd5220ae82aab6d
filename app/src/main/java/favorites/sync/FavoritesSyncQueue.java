/*
 * Queue of favorite ids added or deleted locally but not yet pushed, read back as one
 * PendingChanges pair of lists.
 */
package favorites.sync;

import java.util.ArrayList;
import java.util.List;

public interface FavoritesSyncQueue {
  boolean queueAdditions(List<Long> ids);

  PendingChanges getPending();

  boolean queueDeletions(List<Long> ids);

  void clearPending();

  public class PendingChanges {
    public List<Long> additions = new ArrayList<>();
    public List<Long> deletions = new ArrayList<>();
  }
}
