/*
 * Runnable that refreshes the stored emoticon set from the manager's source and then fetches
 * missing image files.
 */
package app.emoticon.store;

import app.core.error.CodedApiException;

public final class EmoticonSyncTask implements Runnable {
    public final EmoticonManager manager;

    @Override
    public final void run() {
        final EmoticonManager emoticonManager = manager;
        try {
            EmoticonSet emoticonSet = emoticonManager.source.load();
            EmoticonSet emoticonSet1 = emoticonManager.storage.load();
            // Saves when nothing is stored or versions differ. A CodedApiException from the fetch
            // skips saving and downloading; finally still clears loading.
            if (emoticonSet1 == null || emoticonSet.version != emoticonSet1.version) {
                emoticonManager.storage.save(emoticonSet);
            }
            emoticonManager.downloadMissing();
        } catch (CodedApiException codedapiexception) {
            return;
        } finally {
            emoticonManager.loading = false;
        }
    }

    public EmoticonSyncTask(EmoticonManager emoticonmanager) {
        manager = emoticonmanager;
    }
}
