/*
 * Marker type for the seen-items store, with a lazily created, synchronized singleton.
 */
package b.f.m.seenitems;

import android.content.Context;

public interface SeenItemsStore {

    class SeenItemsStoreProvider {
        public static SeenItemsStore instance;

        /**
         * The first caller's Context builds the SeenItemsRepository; later contexts are ignored.
         */
        public static synchronized SeenItemsStore getInstance(Context context) {
            if (instance == null) {
                instance = new SeenItemsRepository(context);
            }
            return instance;
        }
    }
}
