/*
 * Holds a mutable version number and a dirty flag.
 */
package favorites.sync;

public class SyncFlags {
    public int version;
    public boolean dirty;
}
