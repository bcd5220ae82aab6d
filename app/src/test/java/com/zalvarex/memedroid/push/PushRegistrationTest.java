package com.zalvarex.memedroid.push;

import android.os.Looper;

import com.pelrano.memedroid.MasterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.account.AccountService;
import app.account.SignInHelper;
import app.main.Settle;
import app.push.domain.BasePushController;
import b.f.m.factories.AppComponentImpl;
import b.f.m.factories.ComponentHolder;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's push token is registered with the server for the logged-in user (push/register)
 * when a session opens or the token changes, and unregistered once the session has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @After
    public void noToken() {
        System.clearProperty("stub.push.token");
    }

    @Test
    public void loginRegistersTheTokenAndANewTokenIsRegisteredInItsPlace() throws Exception {
        BackendServer server = start();
        Push push = Push.of(server);
        System.setProperty("stub.push.token", "tok-" + SignInHelper.newName("a"));
        String first = System.getProperty("stub.push.token");
        launch().pause().stop();
        // The start's sync has run; nobody is logged in: nothing registered.
        assertTrue(Settle.until(() -> !((BasePushController) component().pushControllerInstance).running));
        assertFalse(push.registered.containsKey(first));

        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        assertTrue(Settle.until(() -> Long.valueOf(me.id).equals(push.registered.get(first))));

        assertTrue(Settle.until(() -> !((BasePushController) component().pushControllerInstance).running));
        String second = "tok-" + SignInHelper.newName("b");
        System.setProperty("stub.push.token", second);
        Robolectric.buildService(FirebaseMessagingServiceImpl.class).create().get().onNewToken(second);
        assertTrue(Settle.until(() -> Long.valueOf(me.id).equals(push.registered.get(second))));
    }

    @Test
    public void afterLogoutTheNextStartUnregistersTheToken() throws Exception {
        BackendServer server = start();
        Push push = Push.of(server);
        String token = "tok-" + SignInHelper.newName("c");
        System.setProperty("stub.push.token", token);
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        ActivityController<MasterActivity> first = launch();
        assertTrue(Settle.until(() -> Long.valueOf(me.id).equals(push.registered.get(token))));
        assertTrue(Settle.until(() -> !((BasePushController) component().pushControllerInstance).running));
        first.pause().stop().destroy();

        Thread logout = new Thread(AccountService.Provider.getInstance(RuntimeEnvironment.getApplication())::logout);
        logout.start();
        logout.join();
        // Back to the app after a while: its start-up sync finds no session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        launch();
        assertTrue(Settle.until(() -> !push.registered.containsKey(token)));
        assertFalse(push.registered.containsValue(me.id));
    }

    /**
     * Starts the host. The app's component built its sync scheduler and push controller in
     * App.onCreate, on the account service Host.start() replaced: they are built again on the
     * current one, as in a new process.
     */
    private static BackendServer start() throws Exception {
        BackendServer server = SignInHelper.freshStart();
        component().cleanupSchedulerInstance = null;
        component().pushControllerInstance = null;
        return server;
    }

    private static AppComponentImpl component() {
        return (AppComponentImpl) ((ComponentHolder) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** The user opens the app: its main screen comes to the foreground. */
    private static ActivityController<MasterActivity> launch() throws Exception {
        ActivityController<MasterActivity> master = Robolectric.buildActivity(MasterActivity.class).setup();
        Settle.quiet();
        return master;
    }
}
