/*
 * Tests a chat room between two users against the stubbed backend Chat. ChatScreens helpers open
 * rooms, send text and read the texts shown. Each test starts a BackendServer with
 * ChatScreens.start, signs one user in with SignInHelper and creates the peer. Sending and loading
 * finish on other threads, so conditions are polled with await on the presenter's items, pending
 * list and loading flag. Assertions read what the room shows and also what the stub stored or was
 * called with (messages, calls, pushes), so screen and server are checked to agree.
 */
package app.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.pelrano.memedroid.ChatRoomActivity;
import com.pelrano.memedroid.MasterActivity;
import com.pelrano.memedroid.RalbeRaActivity;
import com.zalvarex.memedroid.push.FirebaseMessagingServiceImpl;
import com.zalvarex.memedroidpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.SignInHelper;
import app.chat.ChatScreens;
import app.chat.rooms.view.ChatRoomsFragment;
import app.main.Settle;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Chat;

import static app.account.SignInHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat room: sending and receiving, older messages, unsent and refused messages, the menu. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {

    @Test
    public void messageSentByOneUserAppearsInTheOthersRoom() throws Exception {
        BackendServer server = ChatScreens.start();
        Accounts.User ann = SignInHelper.loginAs(server, SignInHelper.newName("ann"));
        Accounts.User bob = ChatScreens.user(server, "bob");

        // Ann opens the room by bob's username; the test waits for inputEnabled before sending.
        ChatRoomFragment annRoom = ChatScreens.room(ChatScreens.openRoomWith(bob.username));
        assertTrue(await(() -> annRoom.inputEnabled));
        ChatScreens.send(annRoom, "hello bob");
        // A sent message counts as delivered once it has left pending and is the room's single
        // item.
        assertTrue(await(() -> annRoom.presenter.pending.isEmpty() && annRoom.presenter.items.size() == 1));
        assertEquals(List.of("hello bob"), ChatScreens.texts(annRoom));

        // Bob now uses the same app and reaches the room from the drawer's chat list, which holds
        // only the room with ann.
        ChatScreens.switchTo(bob);
        MasterActivity master = ChatScreens.openChatFromDrawer();
        ChatRoomsFragment rooms = ChatScreens.rooms(master);
        assertTrue(await(() -> rooms.adapter.getItemCount() == 1));
        RecyclerView list = master.findViewById(R.id.chat_rooms_list);
        // Lays the list out so its rows exist as children for findViewById and performClick.
        ChatScreens.layout(list);
        assertEquals(ann.username, ((TextView) list.getChildAt(0).findViewById(R.id.chat_room_item_name)).getText().toString());
        // Clicking the row starts the room activity; the started intent is opened to get bob's
        // room.
        list.getChildAt(0).performClick();
        Intent open = shadowOf(master).getNextStartedActivity();
        ChatRoomFragment bobRoom = ChatScreens.room(ChatScreens.open(open));
        assertTrue(await(() -> bobRoom.presenter.items.size() == 1));
        ChatScreens.send(bobRoom, "hi ann");
        assertTrue(await(() -> bobRoom.presenter.items.size() == 2 && bobRoom.presenter.pending.isEmpty()));

        // Both messages appear in order on bob's screen and in the server's stored room for the
        // pair.
        assertEquals(List.of("hello bob", "hi ann"), ChatScreens.texts(bobRoom));
        List<String> stored = new ArrayList<>();
        for (Chat.Message m : Chat.of(server).roomOf(ann.id, bob.id).messages) stored.add(m.text);
        assertEquals(List.of("hello bob", "hi ann"), stored);
    }

    /**
     * NATIVE graphics mode measures and lays out views with real sizes, which the visible-position
     * checks below read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void olderMessagesLoadWhenTheListReachesItsTop() throws Exception {
        BackendServer server = ChatScreens.start();
        Accounts.User ann = SignInHelper.loginAs(server, SignInHelper.newName("ann"));
        Accounts.User bob = ChatScreens.user(server, "bob");
        List<String> sent = new ArrayList<>();
        for (int i = 1; i <= 45; i++) {
            sent.add("m" + i);
            // Senders alternate: odd i goes from bob to ann, even i from ann to bob, so m45 is
            // bob's.
            Chat.of(server).send(i % 2 == 0 ? ann.id : bob.id, i % 2 == 0 ? bob.id : ann.id, "m" + i);
        }

        ChatRoomFragment room = ChatScreens.room(ChatScreens.openRoomWith(bob.username));
        assertTrue(await(() -> room.presenter.items.size() >= 20 && !room.presenter.loading));
        // The first load brings only the newest messages, so the texts must be the last
        // items.size() of sent. For example, 40 items give sublist(5, 45), that is m6 to m45, and
        // the count must be a multiple of 20.
        assertEquals(sent.subList(45 - room.presenter.items.size(), 45), ChatScreens.texts(room));
        assertEquals(0, room.presenter.items.size() % 20);
        // The room opens on its newest message, wholly in view at the bottom; a sent one shows there too.
        RecyclerView list = room.requireView().findViewById(R.id.chat_room_list);
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Position 0 is the newest row here, so its being fully visible means the newest message
        // is wholly in view.
        assertEquals(0, rows.findFirstCompletelyVisibleItemPosition());
        Settle.shown(Settle.labelled(list, "m45"));
        ChatScreens.send(room, "m46");
        sent.add("m46");
        // items.size() % 20 == 1 means the sent message sits on top of whole pages, e.g. 40 loaded
        // becomes 41.
        assertTrue(await(() -> room.presenter.pending.isEmpty() && room.presenter.items.size() % 20 == 1));
        Settle.quiet();
        assertEquals(0, rows.findFirstCompletelyVisibleItemPosition());
        Settle.shown(Settle.labelled(list, "m46"));
        // Scrolled up to the oldest row shown (the list is laid out from the bottom), page by page;
        // each page comes in above it, out of view.
        for (int i = 0; i < 5 && room.presenter.items.size() < 46; i++) {
            // The last adapter position is the oldest loaded row; scrolling to it asks for the
            // next page, at most five scrolls.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Settle.quiet();
        }
        assertTrue(await(() -> room.presenter.items.size() == 46 && !room.presenter.loading));
        // All 46 are loaded and in order, yet m6, from the page that came in above, is not shown.
        assertNull(Settle.labelled(list, "m6"));
        assertEquals(sent, ChatScreens.texts(room));
        // With the first message loaded, scrolling up asks for no older ones.
        Chat chat = Chat.of(server);
        // Baseline of calls, so the next scroll is checked to add no get_previous_messages once m1
        // is loaded.
        int calls = chat.calls.size();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Settle.quiet();
        assertFalse(chat.calls.subList(calls, chat.calls.size()).contains("get_previous_messages"));
    }

    @Test
    public void unsentMessageWaitsAndIsSentOnceTheServerAnswersAgain() throws Exception {
        BackendServer server = ChatScreens.start();
        Accounts.User ann = SignInHelper.loginAs(server, SignInHelper.newName("ann"));
        Accounts.User bob = ChatScreens.user(server, "bob");
        Chat chat = Chat.of(server);
        chat.send(bob.id, ann.id, "hi ann");
        ChatRoomFragment room = ChatScreens.room(ChatScreens.openRoomWith(bob.username));
        assertTrue(await(() -> room.presenter.items.size() == 1 && !room.presenter.loading));
        int calls = chat.calls.size();
        // Opening between 6 and 8 o'clock may show an award toast first.
        int toasts = ShadowToast.shownToastCount();
        // Makes the stub chat unavailable; the finally turns it back on even if an assertion
        // fails, so the push step talks to a working server.
        chat.unavailable = true;
        try {
            ChatScreens.send(room, "see you");
            // While the server is unavailable the message stays in pending, and the repository
            // holds one room with level 1.
            assertTrue(await(() -> ChatScreens.component().chatRoomRepository().allRooms().size() == 1
                    && ChatScreens.component().chatRoomRepository().allRooms().get(0).level == 1
                    && room.presenter.pending.size() == 1));
            Settle.quiet();
            assertEquals(List.of("hi ann", "see you"), ChatScreens.texts(room));
            // Exactly one toast more than before the send.
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            // The keyboard's submit button is still shown while the message waits.
            Settle.shown(((ChatRoomFragment.ChatRoomViewHolder) room.viewHolder).keyboard.submitButton);
        } finally {
            chat.unavailable = false;
        }
        // Bob's next message comes by push; the room loads it and the waiting message goes out.
        chat.send(bob.id, ann.id, "still there?");
        Bundle push = new Bundle();
        // Copies the last push the stub recorded, key by key, into a Bundle and hands it to the
        // Firebase messaging service as an arriving push.
        chat.pushes.get(chat.pushes.size() - 1).forEach(push::putString);
        Robolectric.buildService(FirebaseMessagingServiceImpl.class).create().get().onMessageReceived(new RemoteMessage(push));
        assertTrue(await(() -> room.presenter.pending.isEmpty() && room.presenter.items.size() == 3));
        // The pushed message is loaded first and the waiting one goes out after it, so see you is
        // last on screen and on the server.
        assertEquals(List.of("hi ann", "still there?", "see you"), ChatScreens.texts(room));
        assertEquals("see you", chat.roomOf(ann.id, bob.id).last().text);
        // Counts get_ calls since the baseline; under ten bounds how many loads the outage and the
        // push caused.
        long loads = chat.calls.subList(calls, chat.calls.size()).stream().filter(c -> c.startsWith("get_")).count();
        assertTrue(loads + " loads", loads < 10);
    }

    @Test
    public void messageTheReceiverRefusesIsDroppedWithANotice() throws Exception {
        BackendServer server = ChatScreens.start();
        SignInHelper.loginAs(server, SignInHelper.newName("ann"));
        Accounts.User bob = ChatScreens.user(server, "bob");
        // Sets bob's receiveFrom entry to 0, the setting under which this test expects bob to
        // refuse ann's messages.
        Chat.of(server).receiveFrom.put(bob.id, 0);

        ChatRoomActivity activity = ChatScreens.openRoomWith(bob.username);
        ChatRoomFragment room = ChatScreens.room(activity);
        assertTrue(await(() -> room.inputEnabled));
        ChatScreens.send(room, "anyone?");
        TextView feedback = activity.findViewById(R.id.chat_room_label_inline_feedback);
        String notice = activity.getString(R.string.chat_error_ignored_by_receiver);
        // The refusal appears as inline feedback; then the message must be gone from pending and
        // no room kept locally.
        assertTrue(await(() -> notice.contentEquals(feedback.getText())));
        assertTrue(room.presenter.pending.isEmpty());
        assertTrue(ChatScreens.component().chatRoomRepository().allRooms().isEmpty());
    }

    @Test
    public void ignoreInTheMenuOpensTheIgnoreScreenForTheUser() throws Exception {
        BackendServer server = ChatScreens.start();
        SignInHelper.loginAs(server, SignInHelper.newName("ann"));
        Accounts.User bob = ChatScreens.user(server, "bob");
        ChatRoomActivity activity = ChatScreens.openRoomWith(bob.username);
        ChatRoomFragment room = ChatScreens.room(activity);
        assertTrue(await(() -> room.inputEnabled));

        shadowOf(activity).clickMenuItem(R.id.menu_chatroom_ignore);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RalbeRaActivity.class.getName(), next.getComponent().getClassName());
        // Checks only that bob's username appears somewhere in the extras' string form, not under
        // which key.
        assertTrue(String.valueOf(next.getExtras()).contains(bob.username));
    }
}
