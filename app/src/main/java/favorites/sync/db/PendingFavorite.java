package favorites.sync.db;

/**
 * Immutable item id and pending action: 1 add, 2 delete.
 */
public class PendingFavorite {
    public final int action;
    public final long id;

    public PendingFavorite(long id, int action) {
        this.id = id;
        this.action = action;
    }
}
