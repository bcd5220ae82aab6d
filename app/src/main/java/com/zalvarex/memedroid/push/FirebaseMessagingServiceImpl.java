/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to an injected PushController.
 * Each incoming message becomes a Payload of its collapse key and data map, passed to dispatch. A
 * new registration token triggers requestSync.
 */
package com.zalvarex.memedroid.push;

import b.f.m.factories.ComponentHolder;
import app.push.domain.PushController;
import net.prilenor.Payload;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingServiceImpl extends FirebaseMessagingService {

    public PushController pushController;

    @Override
    public void onCreate() {
        // pushController stays null until the injection below runs. The cast assumes the
        // Application implements ComponentHolder and throws ClassCastException otherwise.
        super.onCreate();
        ((ComponentHolder) getApplication()).getAppComponent().injectFirebaseMessagingService(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        pushController.dispatch(new Payload(
                remoteMessage.getCollapseKey(),
                remoteMessage.getData()
        ));
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        pushController.requestSync();
    }
}
