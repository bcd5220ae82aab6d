package app.main;

import android.content.Context;

/**
 * Storage upgrade from versions 3 and 4 to 5: the stored web-service responses were written in
 * the earlier format, so the response cache is dropped and is filled again on demand. Like the
 * other upgrade steps in AppController.migrateStorage, only cached data is removed.
 */
public final class StorageMigrationV5 implements Runnable {
    public final Context context;

    public StorageMigrationV5(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        context.deleteDatabase("webServicesCache.db");
    }
}
