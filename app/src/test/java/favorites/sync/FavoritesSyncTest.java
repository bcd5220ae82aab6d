package favorites.sync;

import com.pelrano.memedroid.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountService;
import app.account.SignInHelper;
import app.gallery.pages.GalleryScreens;
import stubs.backend.BackendServer;
import stubs.backend.Favorites;
import sync.queue.SyncManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourites sync from the app's start: login fetches the list, pending changes are pushed (the last at logout), logout flushes. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesSyncTest {

    @Test
    public void favouritesSyncWithTheServerAcrossLogins() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        freshSync();
        GalleryScreens.start();
        String name = SignInHelper.newName("fav");
        long user = SignInHelper.loginAs(server, name).id;
        SyncManager sync = App.instance.appComponent.syncManager();
        // Login syncs: version 0 fetches the (empty) list and takes the server's version.
        assertTrue(SignInHelper.await(() -> sync.getStoredIds().version == 1));

        // A favourite kept on the server (added elsewhere) and one added here.
        Favorites.State state = Favorites.byUser.get(user);
        synchronized (state) {
            state.ids.put(1003L, System.currentTimeMillis());
            state.version++;
        }
        assertTrue(sync.needsFetch(1001L));
        assertTrue(SignInHelper.await(() -> sync.isStored(1001L)));
        // The next sync pushes the pending add; the server's version moved on, so the whole list is fetched.
        sync.setEnabled(true);
        assertTrue(SignInHelper.await(() -> sync.isStored(1003L)));
        assertTrue(state.ids.containsKey(1001L));
        assertEquals(state.version, sync.getStoredIds().version);

        // One more added within 30 s of that sync stays local; past the 30 s (on the app's clock),
        // logout pushes it before it flushes the local list; logging in again fetches it all back.
        assertTrue(sync.needsFetch(1004L));
        assertTrue(SignInHelper.await(() -> sync.isStored(1004L)));
        app.main.Settle.quiet();
        assertFalse(state.ids.containsKey(1004L));
        FavoritesSyncManager store = ((b.f.m.factories.AppComponentImpl) App.instance.appComponent).favoritesSyncManager();
        store.storage.setLastSync(store.clock.getCurrentTime() - 31000);
        AccountService service = AccountService.Provider.getInstance(RuntimeEnvironment.getApplication());
        service.logout();
        assertTrue(state.ids.containsKey(1004L));
        assertTrue(SignInHelper.await(() -> sync.getStoredIds().ids.isEmpty()));
        assertFalse(sync.isStored(1001L));
        service.login(name, SignInHelper.PASSWORD);
        assertTrue(SignInHelper.await(() -> sync.isStored(1001L) && sync.isStored(1003L) && sync.isStored(1004L)));
    }

    /**
     * Host.start() clears the account service, but the app component built the favourites sync on
     * the old one when the Application started: build it again on the new one, as a new process would.
     */
    public static void freshSync() {
        b.f.m.factories.AppComponentImpl component = (b.f.m.factories.AppComponentImpl) App.instance.appComponent;
        component.syncController = null;
        component.syncManagerInstance = null;
        component.syncManager().initialize();
    }
}
