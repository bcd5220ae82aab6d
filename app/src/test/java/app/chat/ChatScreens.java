package app.chat;

import android.content.Intent;
import android.os.Looper;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrano.memedroid.ChatRoomActivity;
import com.pelrano.memedroid.Host;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.account.AccountService;
import app.account.SignInHelper;
import app.chat.rooms.view.ChatRoomsFragment;
import app.drawer.DrawerRows;
import app.notify.NotificationHelper;
import app.paging.util.AuthHolder;
import app.ui.chatroom.ChatRoomFragment;
import b.f.m.factories.AppComponentImpl;
import b.f.m.factories.ComponentHolder;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chat screens as a user reaches them, for the chat tests. */
public final class ChatScreens {

    private ChatScreens() {
    }

    /**
     * Starts the host. App.onCreate built the chat session (through the push controller) before
     * Host.start() replaced the account service, so it is built again on the current one, as in a
     * new process; the notification helper a previous test made is dropped too.
     */
    public static BackendServer start() throws Exception {
        BackendServer server = Host.start();
        NotificationHelper.NotificationHelperHolder.instance = null;
        // JobIntentService keeps, per service, the job scheduler of the first application it saw.
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((java.util.Map<?, ?>) enqueuers.get(null)).clear();
        AppComponentImpl component = component();
        component.chatEventSourceInstance = null;
        component.chatNotifierInstance = null;
        component.pushControllerInstance = null;
        component.stateClientInstance = null;
        return server;
    }

    public static AppComponentImpl component() {
        return (AppComponentImpl) ((ComponentHolder) RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /** An account on the stand-in that nobody is logged in as. */
    public static Accounts.User user(BackendServer server, String prefix) {
        String name = SignInHelper.newName(prefix);
        return Accounts.of(server).addUser(name, name + "@mail.example", SignInHelper.PASSWORD);
    }

    /** Logs out (off the main thread, as the logout dialog does) and logs in as another user. */
    public static void switchTo(Accounts.User user) throws Exception {
        AccountService service = AccountService.Provider.getInstance(RuntimeEnvironment.getApplication());
        Thread logout = new Thread(service::logout);
        logout.start();
        logout.join();
        if (!service.login(user.username, SignInHelper.PASSWORD).isOk()) throw new IllegalStateException("login failed");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's start, then the drawer's "Chat" row: the main screen restarted on the rooms list. */
    public static MasterActivity openChatFromDrawer() throws Exception {
        return chatFromDrawer().get();
    }

    /** As openChatFromDrawer, with the controller that drives the rooms screen's lifecycle. */
    public static org.robolectric.android.controller.ActivityController<MasterActivity> chatFromDrawer() throws Exception {
        MasterActivity start = Robolectric.buildActivity(MasterActivity.class,
                AuthHolder.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        start.drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView rows = start.appDrawer.findViewById(R.id.app_drawer_list_recycler);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        layout(rows);
        DrawerRows.tap(start, start.drawerLayout, DrawerRows.row(start.appDrawer, R.string.drawer_title_chat));
        Intent restart = shadowOf(start).getNextStartedActivity();
        assertEquals(MasterActivity.class.getName(), restart.getComponent().getClassName());
        return Robolectric.buildActivity(MasterActivity.class, restart).setup();
    }

    public static ChatRoomsFragment rooms(MasterActivity master) {
        return (ChatRoomsFragment) master.getSupportFragmentManager().findFragmentById(R.id.basic_activity_container_content);
    }

    /** The room screen with a user, as a profile's "chat" action opens it (by name, no room id). */
    public static ChatRoomActivity openRoomWith(String username) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class);
        intent.putExtra("w6eHbAy4eQBCEYknAIwm", username);
        intent.putExtra("xgM3z6lsP7d89AFYarRL", 0L);
        return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
    }

    public static ChatRoomActivity open(Intent intent) {
        return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
    }

    public static ChatRoomFragment room(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatRoomFragment) return (ChatRoomFragment) f;
        }
        throw new AssertionError("no chat room shown");
    }

    /** Types text into the room's emoticon keyboard and taps its send button. */
    public static void send(ChatRoomFragment room, String text) {
        ChatRoomFragment.ChatRoomViewHolder views = (ChatRoomFragment.ChatRoomViewHolder) room.viewHolder;
        views.keyboard.getEditText().setText(text);
        views.keyboard.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the room's rows, top to bottom as laid out (newest at the bottom). */
    public static java.util.List<String> texts(ChatRoomFragment room) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (Object row : room.adapter.rows) {
            texts.add(0, row instanceof app.cache.model2.RoomInfo ? ((app.cache.model2.RoomInfo) row).url
                    : ((app.chat.rooms.model.ChatRoomsPresenter.Message) row).body);
        }
        return texts;
    }

    public static void layout(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
