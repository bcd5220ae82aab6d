/*
 * Sync contract, plus a lazily created shared manager and a change callback.
 */
package app.ignore;

import android.content.Context;

public interface RalbeRaComponent {

    void performSync(boolean force);

    public static final class ManagerHolder {

        public static RalbeRaManager manager;

        /**
         * Class-locked so concurrent first calls create one manager; contexts passed on later
         * calls are ignored.
         */
        public static synchronized RalbeRaComponent getInstance(Context context) {
            if (manager == null) {
                manager = new RalbeRaManager(context);
            }
            return manager;
        }
    }

    interface RalbeRaListener {

        void onRalbeRaChanged();
    }
}
