/*
 * Records 505 seen item ids through RefreshUserTask, as the galleries do. It waits until the
 * seen-items database holds all of them as unsynced for the user, then runs the refresh action.
 * The server must receive two batches, 501 then 4, and then hold every id, while no unsynced ids
 * remain locally.
 */
package b.f.m.seenitems;

import android.app.Application;

import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.framework.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.account.AccountService;
import app.account.SignInHelper;
import app.core.main.refresh.RefreshAction;
import app.core.main.refresh.RefreshActionFactory;
import app.core.main.refresh.RefreshUserTask;
import app.main.FreshProcess;
import app.main.Settle;
import b.b.a.m.k.d.r;
import b.f.m.factories.AppComponent;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Seen items: visits the galleries record go to visited.db and reach the server in batches. */
@RunWith(RobolectricTestRunner.class)
public class SeenItemsTest {

    @Test
    public void visitedItemsAreStoredAndSentInBatchesOf501() throws Exception {
        BackendServer server = Host.start();
        FreshProcess.reset();
        Application app = RuntimeEnvironment.getApplication();
        Accounts.User user = SignInHelper.loginAs(SignInHelper.newName("viewer"));
        AccountService account = AccountService.Provider.getInstance(app);
        SeenItemsRepository repository = (SeenItemsRepository) SeenItemsStore.SeenItemsStoreProvider.getInstance(app);
        try {
            // The galleries record each item shown through a RefreshUserTask from their component.
            AppComponent component = App.instance.appComponent;
            Set<Long> visited = new HashSet<>();
            // From 9_000_001 to 9_000_505 inclusive is 505 ids: one batch of 501 and a second of
            // 4.
            for (long id = 9_000_001; id <= 9_000_505; id++) {
                RefreshUserTask task = new RefreshUserTask(component.backgroundExecutor(), component.callbackExecutor(), component.itemRepository());
                task.lastValue = id;
                // Each task runs on the component's background executor, so the count is polled
                // rather than read at once.
                task.backgroundExecutor.execute(task);
                visited.add(id);
            }
            assertTrue(Settle.until(() -> repository.database.getUnsyncedIds(user.id).size() == 505));

            // Baseline, so only batches sent by this refresh are compared.
            int calls = server.seenBatches.size();
            ((RefreshAction) RefreshActionFactory.InstanceHolder.INSTANCE.get()).refresh();

            assertEquals(Arrays.asList(501, 4), server.seenBatches.subList(calls, server.seenBatches.size()));
            // The server's set under the key the app computes from the application must include
            // each visited id.
            assertTrue(server.seenItems.get(r.x(app)).containsAll(visited));
            assertTrue(repository.database.getUnsyncedIds(user.id).isEmpty());
        } finally {
            // Clears the session so the user does not carry into other tests.
            account.getSession().clear();
        }
    }
}
