package com.zalvarex.memedroid.push;

import lib.app.features.di.Injector;
import lib.app.push.PushController;
import lib.app.push.domain.model.PushMessage;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingServiceImpl extends FirebaseMessagingService {

    public PushController pushController;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injected here, before any message or token callback runs, so pushController is set when
        // those handlers read it.
        Injector.from(this).component.injectFirebaseMessagingService(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        pushController.handler.onMessage(new PushMessage(
                remoteMessage.getCollapseKey(),
                remoteMessage.getData()
        ));
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The new token itself is not passed on.
        pushController.handler.onTokenRefresh();
    }
}
