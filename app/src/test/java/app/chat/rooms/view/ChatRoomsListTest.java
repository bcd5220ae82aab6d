/*
 * Robolectric tests for the rooms list that the drawer's Chat row opens. ChatScreens.start resets
 * the chat singletons, and each test logs in a new user, creates senders and messages through the
 * stub server, then opens the list. Advancing the main looper's clock by 30 s triggers the list's
 * periodic refresh, and the tests check how rooms are ordered, when a room shows as unread (bold
 * name), that rooms load in pages of 100, and that a room which caught up on many messages keeps
 * its place.
 */
package app.chat.rooms.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrano.memedroid.ChatRoomActivity;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.account.SignInHelper;
import app.chat.ChatScreens;
import app.ui.chatroom.ChatRoomFragment;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Chat;

import static app.account.SignInHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's "Chat": the rooms list, refreshed every 30 s, unread rooms marked, a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomsListTest {

    @Test
    public void newRoomsAppearNewestFirstMarkedUnreadAndATapOpensOne() throws Exception {
        BackendServer server = ChatScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        Accounts.User xena = ChatScreens.user(server, "xena"), yuri = ChatScreens.user(server, "yuri");
        MasterActivity master = ChatScreens.openChatFromDrawer();
        ChatRoomsFragment rooms = ChatScreens.rooms(master);
        TextView empty = master.findViewById(R.id.chat_rooms_empty);
        // Waits for the first load to finish with no rooms yet, so the messages below reach the
        // list only through a refresh.
        assertTrue(await(() -> !rooms.presenter.loading && empty.getText().length() > 0));

        Chat.of(server).send(xena.id, me.id, "hi from xena");
        Chat.of(server).send(yuri.id, me.id, "hi from yuri");
        // The new rooms appear only once the clock is advanced by the 30 s refresh period.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(await(() -> rooms.adapter.getItemCount() == 2));
        RecyclerView list = master.findViewById(R.id.chat_rooms_list);
        ChatScreens.layout(list);
        // yuri's message was sent last, so yuri's room comes first.
        assertEquals(List.of(yuri.username, xena.username), names(list));
        assertTrue(bold(list, 0) && bold(list, 1));

        // The tapped row is yuri's room, so the room opened afterwards holds yuri's single
        // message.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(master).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), open.getComponent().getClassName());
        ChatRoomFragment room = ChatScreens.room(ChatScreens.open(open));
        assertTrue(await(() -> room.presenter.items.size() == 1));
        assertEquals(List.of("hi from yuri"), ChatScreens.texts(room));

        // Read now: the next refresh shows the room in plain type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(await(() -> {
            // Layout runs inside the check because the refresh rebinds the rows.
            ChatScreens.layout(list);
            return !bold(list, 0) && bold(list, 1);
        }));
    }

    @Test
    public void roomsComeInPagesOfAHundred() throws Exception {
        BackendServer server = ChatScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        for (int i = 0; i < 101; i++) {
            // A new sender for each message gives 101 separate rooms.
            Chat.of(server).send(ChatScreens.user(server, "u" + i + "x").id, me.id, "hello " + i);
        }
        MasterActivity master = ChatScreens.openChatFromDrawer();
        ChatRoomsFragment rooms = ChatScreens.rooms(master);
        assertTrue(await(() -> rooms.adapter.getItemCount() == 100 && !rooms.presenter.loading));

        RecyclerView list = master.findViewById(R.id.chat_rooms_list);
        // Scrolling to the last row of the first page of 100 loads the next page.
        list.scrollToPosition(99);
        assertTrue(await(() -> rooms.adapter.getItemCount() == 101));
        // Newest first, so the room past the first hundred is the one with the oldest message,
        // "hello 0".
        assertEquals("hello 0", rooms.adapter.items.get(100).chatItem.version.name);
    }

    @Test
    public void aRoomThatCaughtUpOnManyMessagesStaysInTheList() throws Exception {
        BackendServer server = ChatScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        Accounts.User xena = ChatScreens.user(server, "xena");
        Chat.of(server).send(xena.id, me.id, "hi");
        ActivityController<MasterActivity> master = ChatScreens.chatFromDrawer();
        ChatRoomsFragment rooms = ChatScreens.rooms(master.get());
        assertTrue(await(() -> rooms.adapter.getItemCount() == 1));
        // The list stays paused while the room screen runs and resumes at 508 for one refresh.
        master.pause();

        // More messages came than one answer to a sent one catches up on.
        ChatRoomFragment room = ChatScreens.room(ChatScreens.openRoomWith(xena.username));
        assertTrue(await(() -> room.presenter.items.size() == 1 && !room.presenter.loading));
        for (int i = 0; i < 21; i++) {
            Chat.of(server).send(xena.id, me.id, "m" + i);
        }
        ChatScreens.send(room, "back");
        // An empty pending queue means the sent "back" was confirmed, along with the messages that
        // came back with it.
        assertTrue(await(() -> room.presenter.pending.isEmpty() && room.presenter.items.size() > 1));

        master.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The refresh must still show one room, now with "back" as its last message.
        assertTrue(await(() -> rooms.adapter.getItemCount() == 1
                && "back".equals(rooms.adapter.items.get(0).chatItem.version.name)));
    }

    /**
     * Reads only the child views that exist, so callers lay the list out first.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.chat_room_item_name)).getText().toString());
        }
        return names;
    }

    private static boolean bold(RecyclerView list, int row) {
        TextView name = list.getChildAt(row).findViewById(R.id.chat_room_item_name);
        Typeface face = name.getTypeface();
        // && binds tighter than ||: the name counts as bold if its typeface has the BOLD bit or
        // its paint draws fake bold.
        return face != null && (face.getStyle() & Typeface.BOLD) != 0 || name.getPaint().isFakeBoldText();
    }
}
