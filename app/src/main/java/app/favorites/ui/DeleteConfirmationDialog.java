/*
 * Asks whether to remove the selected favorites and, on yes, hands their ids to the sync manager's
 * queue. The ids arrive as a long array that FavoritesPresenterImpl.confirmDelete writes under the
 * same argument key.
 */
package app.favorites.ui;

import android.os.Bundle;
import android.view.View;

import app.dialog2.MessageDialog;

import b.b.a.m.k.d.r;

import com.zalvarex.memedroidpro.R;

import sync.queue.SyncManager;

public class DeleteConfirmationDialog extends MessageDialog {
    public long[] ids;
    public SyncManager store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so ids and store are both set before the message or the buttons are
        // used.
        ids = getArguments().getLongArray("K6G_DgPaXX2D_4gA=4Kp");
        store = getComponent().syncManager();
    }

    @Override
    public CharSequence getMessage() {
        long[] idsToDelete = ids;
        // More than one id picks the plural string filled with the count; for example, 3 ids give
        // it "3". One or zero ids use the singular string.
        boolean isPlural = idsToDelete.length > 1;
        return isPlural ? getString(R.string.favorites_delete_confirmation_message_plural, String.valueOf(idsToDelete.length)) : getString(R.string.favorites_delete_confirmation_message_singular);
    }

    @Override
    public String getNegativeText() {
        return getString(R.string.no);
    }

    @Override
    public String getPositiveText() {
        return getString(R.string.yes);
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.favorites_delete_confirmation_title);
    }

    @Override
    public boolean onNegativeClick(View view) {
        return false;
    }

    @Override
    public boolean onPositiveClick(View view) {
        store.queueItems(r.K(ids));
        return false;
    }
}
