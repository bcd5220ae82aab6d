/*
 * Exposes the application-wide component through a lazily created AppController singleton.
 */
package app.main;

import android.content.Context;

public interface AppComponent {

    /**
     * Lazily creates the single AppController.
     */
    final class ComponentHolder {
        public static AppComponent instance;

        /**
         * Synchronized, so concurrent first calls create one instance; the context passed on later
         * calls is ignored.
         */
        public static synchronized AppComponent getInstance(Context applicationContext) {
            if (instance == null) {
                instance = new AppController(applicationContext);
            }
            return instance;
        }
    }
}
