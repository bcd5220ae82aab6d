/*
 * Checks the report flow for a gallery item. An item is added to the stub backend and the master
 * activity's gallery loads it. The REPORT button in the options menu, reached by swipeDown, opens
 * ReportImageDialog, found by its fragment tag. A signed-in user's first report is stored by the
 * stub per item and user. A second report on the same item shows the already-reported message and
 * stores nothing new. Without a login the button shows the login-required alert and no dialog.
 */
package app.ui.report;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroid.gallery.core.views.OptionsMenuController;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.account.SignInHelper;
import app.gallery.pages.BaseGalleryFragment;
import app.main.Settle;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Items;
import stubs.backend.Reports;

import static app.gallery.pages.GalleryScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The item page's REPORT action sends item/report_item once; a repeat shows "already reported". */
@RunWith(RobolectricTestRunner.class)
public class ReportItemTest {

    /**
     * Fragment tag under which the report dialog is added.
     */
    private static final String DIALOG = "OklIKIj89j6G56g56";

    /**
     * Waits first for the fragment, then for its views, because the fragment can be found while
     * views is still null and the test uses views straight away.
     */
    private static ReportImageDialog openReport(BaseGalleryFragment gallery) throws InterruptedException {
        Settle.press(swipeDown(gallery).viewHolder.buttonReport);
        await(() -> gallery.getFragmentManager().findFragmentByTag(DIALOG) != null);
        ReportImageDialog dialog = (ReportImageDialog) gallery.getFragmentManager().findFragmentByTag(DIALOG);
        await(() -> dialog.views != null);
        return dialog;
    }

    @Test
    public void reportIsSentOnceThenRefusedAsRepeat() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("reporter"));
        // Item 830001 is stamped with the current time in seconds and is the item the gallery
        // opens on; the finally removes it so it does not stay in the stub for other tests.
        Items.add(server, 830001, "Rude meme", "poster", new String[]{"rude"}, 1, 0, System.currentTimeMillis() / 1000, "en");
        try {
            MasterActivity master = start();
            BaseGalleryFragment gallery = gallery(master);
            awaitLoaded(gallery);
            assertEquals(830001L, gallery.getCurrentItem().getId());

            ReportImageDialog report = openReport(gallery);
            report.views.reasonSpinner.setSelection(2);
            report.views.commentsInput.setText("spam everywhere");
            report.views.sendButton.performClick();
            assertTrue(await(() -> ShadowToast.showedToast(master.getString(R.string.report_sent))));
            // Reason index 2 is read from the same report_reasons array, so the stored text is
            // that reason, a colon, a space and the comment, keyed by the reporter's id.
            String reason = master.getResources().getStringArray(R.array.report_reasons)[2];
            assertEquals(Map.of(me.id, reason + ": spam everywhere"), Reports.of(server).reports.get(830001L));
            // The dialog closes after a successful send, so the next openReport adds a new one.
            assertTrue(await(() -> gallery.getFragmentManager().findFragmentByTag(DIALOG) == null));

            ReportImageDialog again = openReport(gallery);
            again.views.sendButton.performClick();
            assertTrue(await(() -> master.getString(R.string.image_report_error_already_reported).equals(SignInHelper.shownMessage(master))));
            // The repeat leaves the item with one stored report.
            assertEquals(1, Reports.of(server).reports.get(830001L).size());
        } finally {
            Items.remove(server, 830001);
        }
    }

    @Test
    public void reportingNeedsALogin() throws Exception {
        SignInHelper.freshStart();
        MasterActivity master = start();
        BaseGalleryFragment gallery = gallery(master);
        awaitLoaded(gallery);
        OptionsMenuController menu = swipeDown(gallery);
        Settle.press(menu.viewHolder.buttonReport);
        // Waits until the menu has dropped its pending action, so the press has been handled
        // before checking that no dialog fragment was added.
        await(() -> menu.pendingGalleryAction == null);
        assertNull(gallery.getFragmentManager().findFragmentByTag(DIALOG));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(master.getString(R.string.gallery_login_required_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
