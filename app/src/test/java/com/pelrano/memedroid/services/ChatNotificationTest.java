/*
 * Tests the chat push path. A message sent on the server produces a push map, and deliver hands it
 * as a RemoteMessage to the app's messaging service, which either enqueues chat job 801 or does
 * not. runChatJob runs ChatService's work on a worker thread and then idles the main looper, after
 * which notification 3 is read. The tests that expect a notification first call seenChatBefore, so
 * the chat rooms have been opened once before the push arrives. The third test covers two cases
 * with no job: a push for another user, and a push while the sender's room is on screen.
 */
package com.pelrano.memedroid.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.pelrano.memedroid.ChatRoomActivity;
import com.pelrano.memedroid.MasterActivity;
import com.zalvarex.memedroid.push.FirebaseMessagingServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import app.account.SignInHelper;
import app.chat.ChatScreens;
import app.ui.chatroom.ChatRoomFragment;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Chat;

import static app.account.SignInHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat push for this user: the chat service job runs and posts a notification on channel "chat". */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {

    @Test
    public void chatPushPostsANotificationThatOpensTheRoom() throws Exception {
        // ChatScreens.start gives the server for these tests, and the sign-in supplies me's id as
        // the recipient.
        BackendServer server = ChatScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        Accounts.User ann = ChatScreens.user(server, "ann");
        seenChatBefore();

        // The push for ann's message to me is delivered, then the job the service enqueued is run.
        deliver(Chat.of(server).send(ann.id, me.id, "are you there?"), server);
        runChatJob();

        // Chat notifications are read under id 3. For a single room, the sender is the title and
        // the message is the text.
        Notification n = shadowOf(notifications()).getNotification(3);
        assertNotNull(n);
        assertEquals("chat", n.getChannelId());
        assertEquals(ann.username, shadowOf(n).getContentTitle().toString());
        assertEquals("are you there?", shadowOf(n).getContentText().toString());
        assertTrue(shadowOf(n.contentIntent).isImmutable());
        // The content intent may hold several intents. The last one is the screen opened on top,
        // which is the chat room.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        Intent open = opens[opens.length - 1];
        assertEquals(ChatRoomActivity.class.getName(), open.getComponent().getClassName());
        ChatRoomFragment room = ChatScreens.room(ChatScreens.open(open));
        // The room opened from the notification loads exactly the one message.
        assertTrue(await(() -> room.presenter.items.size() == 1));
        assertEquals(List.of("are you there?"), ChatScreens.texts(room));
    }

    @Test
    public void severalUnreadRoomsShareOneExpandableNotification() throws Exception {
        BackendServer server = ChatScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        Accounts.User ann = ChatScreens.user(server, "ann"), bea = ChatScreens.user(server, "bea");
        seenChatBefore();

        // No push is delivered for this first message, yet the job still reports both unread
        // rooms.
        Chat.of(server).send(ann.id, me.id, "one");
        deliver(Chat.of(server).send(bea.id, me.id, "two"), server);
        runChatJob();

        Notification n = shadowOf(notifications()).getNotification(3);
        // With two unread rooms the title is a count, and the senders are listed newest first:
        // bea, whose message came second, before ann.
        assertEquals("2 new chat messages", shadowOf(n).getContentTitle().toString());
        assertEquals(bea.username + ", " + ann.username, shadowOf(n).getContentText().toString());
        assertTrue(shadowOf(n.contentIntent).isImmutable());
    }

    @Test
    public void noJobForAnotherUsersPushOrWhileAChatScreenShows() throws Exception {
        BackendServer server = ChatScreens.start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        Accounts.User ann = ChatScreens.user(server, "ann"), bea = ChatScreens.user(server, "bea");

        // ann writes to bea, so the push is for someone other than the signed-in user and no job
        // is enqueued.
        deliver(Chat.of(server).send(ann.id, bea.id, "not for me"), server);
        assertNull(jobs().getPendingJob(801));

        ChatRoomFragment room = ChatScreens.room(ChatScreens.openRoomWith(ann.username));
        // The room must accept input before the push arrives.
        assertTrue(await(() -> room.inputEnabled));
        deliver(Chat.of(server).send(ann.id, me.id, "seen on screen"), server);
        assertNull(jobs().getPendingJob(801));
        // Instead of a notification, the open room shows the message itself.
        assertTrue(await(() -> room.presenter.items.size() == 1));
    }

    /** The user opened the chat rooms once (its first list is what counts as already read), then left. */
    private static void seenChatBefore() throws Exception {
        // Opens chat from the drawer and waits until the rooms list has finished loading, so that
        // first list has been seen.
        ActivityController<MasterActivity> chat = ChatScreens.chatFromDrawer();
        assertTrue(await(() -> !ChatScreens.rooms(chat.get()).presenter.loading));
        // A pause of just over a second separates this visit from the messages the test sends
        // next.
        Thread.sleep(1100);
        chat.pause().stop().destroy();
    }

    /** Hands the push the server sent for the message to the app's messaging service. */
    private static void deliver(Chat.Message message, BackendServer server) {
        // The last push whose room_id matches the message's room is used. If none matches, push
        // stays null and reading its entries throws.
        Map<String, String> push = null;
        for (Map<String, String> p : Chat.of(server).pushes) {
            if (p.get("room_id").equals(String.valueOf(message.roomId))) push = p;
        }
        Bundle data = new Bundle();
        // Each field of the push becomes a string entry in the bundle that RemoteMessage takes its
        // data from.
        for (Map.Entry<String, String> e : push.entrySet()) data.putString(e.getKey(), e.getValue());
        FirebaseMessagingServiceImpl service = Robolectric.buildService(FirebaseMessagingServiceImpl.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        // Idled so that anything the service posted to the main looper has run before callers look
        // for job 801.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The job scheduler runs the enqueued chat job: the service's work, off the main thread. */
    private static void runChatJob() throws Exception {
        // The pending job must target ChatService. It is left pending, and its work is run
        // directly below.
        JobInfo job = jobs().getPendingJob(801);
        assertNotNull(job);
        assertEquals(ChatService.class.getName(), job.getService().getClassName());
        ChatService service = Robolectric.buildService(ChatService.class).create().get();
        // Run off the main thread and joined, then the looper is idled so anything the work posted
        // to the main thread runs before the notification is read.
        Thread work = new Thread(() -> service.onHandleWork(new Intent(RuntimeEnvironment.getApplication(), ChatService.class)));
        work.start();
        work.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JobScheduler jobs() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
