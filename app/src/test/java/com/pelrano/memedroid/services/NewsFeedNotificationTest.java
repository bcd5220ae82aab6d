package com.pelrano.memedroid.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.pelrano.memedroid.CommentsActivity;
import com.pelrano.memedroid.NewsFeedActivity;
import com.pelrano.memedroid.activities.NotificationRedirectActivity;
import com.zalvarex.memedroid.push.FirebaseMessagingServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;

import app.account.SignInHelper;
import app.newsfeed.NewsFeedScreens;
import b.f.m.factories.AppComponentImpl;
import b.f.m.factories.ComponentHolder;
import stubs.backend.Accounts;
import stubs.backend.BackendServer;
import stubs.backend.Comments;
import stubs.backend.Items;
import stubs.backend.NewsFeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's "new_feed_content" push: an alarm a few seconds later, the news feed job, and a
 * notification of what is new, unless the feed is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedNotificationTest {

    @Test
    public void feedPushEndsInANotificationThatOpensTheComments() throws Exception {
        BackendServer server = start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        long now = System.currentTimeMillis() / 1000;
        Items.add(server, 5201, "My cat", me.username, new String[]{"cats"}, 0, 0, now - 3600, "en");
        Comments.of(server).post(5201, "ann", "so cute", now - 60);

        deliverPushFor(server, me);
        fireAlarmAndRunJob(8000);

        Notification comments = shadowOf(notifications()).getNotification(1);
        assertNotNull(comments);
        assertEquals("news_feed", comments.getChannelId());
        assertEquals("New comment: ann", shadowOf(comments).getContentTitle().toString());
        assertEquals("On your item My cat", shadowOf(comments).getContentText().toString());
        assertTrue(shadowOf(comments.contentIntent).isImmutable());
        Intent[] stack = shadowOf(comments.contentIntent).getSavedIntents();
        assertEquals(NewsFeedActivity.class.getName(), stack[1].getComponent().getClassName());
        assertEquals(CommentsActivity.class.getName(), stack[2].getComponent().getClassName());
        assertEquals(5201L, stack[2].getLongExtra("OkIumVmg8Ym_3dG", 0));
        // The published item has a notification of its own, with the picture.
        Notification published = shadowOf(notifications()).getNotification(5201);
        assertEquals("Item published", shadowOf(published).getContentTitle().toString());
        assertNotNull(published.extras.get(Notification.EXTRA_PICTURE));

        // Tapping goes through the redirect, which records what was notified.
        Robolectric.buildActivity(NotificationRedirectActivity.class, stack[stack.length - 1]).setup();
        notifications().cancelAll();

        // Another push within the minute: the job waits for the rest of the minute.
        Comments.of(server).post(5201, "cid", "so so cute", System.currentTimeMillis() / 1000 + 1);
        deliverPushFor(server, me);
        fireAlarmAndRunJob(8000);
        assertEquals(0, shadowOf(notifications()).size());
        // A minute later (the job compares wall-clock times, so the time of the last check is
        // moved back a minute) the reminder runs the check: only what came after the tapped
        // notification is notified.
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putLong("nfncs_ksOimjffkESc0B", prefs.getLong("nfncs_ksOimjffkESc0B", 0) - 61000).commit();
        fireAlarmAndRunJob(60000);
        assertEquals("New comment: cid", shadowOf(shadowOf(notifications()).getNotification(1)).getContentTitle().toString());
        assertNull(shadowOf(notifications()).getNotification(5201));
    }

    @Test
    public void noNotificationWhileTheFeedIsOnScreenWhichReloadsInstead() throws Exception {
        BackendServer server = start();
        Accounts.User me = SignInHelper.loginAs(server, SignInHelper.newName("me"));
        long now = System.currentTimeMillis() / 1000;
        Items.add(server, 5202, "My dog", me.username, new String[]{"dogs"}, 0, 0, now - 3600, "en");
        NewsFeedActivity feed = NewsFeedScreens.open().get();
        assertEquals(2, NewsFeedScreens.rows(feed).size());

        Comments.of(server).post(5202, "ann", "good boy", now + 5);
        deliverPushFor(server, me);
        fireAlarmAndRunJob(8000);

        assertEquals(0, shadowOf(notifications()).size());
        SignInHelper.await(() -> NewsFeedScreens.rows(feed).size() == 3);
        assertEquals("ann commented on your item My dog", NewsFeedScreens.rows(feed).get(1));
    }

    private static BackendServer start() throws Exception {
        BackendServer server = NewsFeedScreens.start();
        // App.onCreate built the push controller on the account service Host.start() replaced.
        ((AppComponentImpl) ((ComponentHolder) RuntimeEnvironment.getApplication()).getAppComponent()).pushControllerInstance = null;
        // JobIntentService keeps, per service, the job scheduler of the first application it saw.
        java.lang.reflect.Field enqueuers = androidx.core.app.JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        return server;
    }

    /** Hands the latest push the server sent the user to the app's messaging service. */
    private static void deliverPushFor(BackendServer server, Accounts.User user) {
        Map<String, String> push = null;
        for (Map<String, String> p : NewsFeed.of(server).pushes) {
            if (p.get("recipient").equals(user.username)) push = p;
        }
        Bundle data = new Bundle();
        for (Map.Entry<String, String> e : push.entrySet()) data.putString(e.getKey(), e.getValue());
        FirebaseMessagingServiceImpl service = Robolectric.buildService(FirebaseMessagingServiceImpl.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm (due within maxDelay ms) fires: its broadcast reaches the job receiver; the job scheduler then runs the feed job. */
    private static void fireAlarmAndRunJob(long maxDelay) throws Exception {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() - android.os.SystemClock.elapsedRealtime() <= maxDelay);
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class).cancel(alarm.operation);
        new JobScheduleBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = jobs.getPendingJob(1203);
        assertNotNull(job);
        assertEquals(NewsFeedNotificationService.class.getName(), job.getService().getClassName());
        jobs.cancel(1203);
        NewsFeedNotificationService service = Robolectric.buildService(NewsFeedNotificationService.class).create().get();
        Thread work = new Thread(() -> service.onHandleWork(new Intent(RuntimeEnvironment.getApplication(), NewsFeedNotificationService.class)));
        work.start();
        for (int i = 0; i < 250 && work.isAlive(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue(!work.isAlive());
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
