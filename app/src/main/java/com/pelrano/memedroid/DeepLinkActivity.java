/*
 * Handles an incoming link and never stays open. onCreate wires a DeepLinkRouter to a Navigator
 * built on an Activity taken from a scoped provider, routes the intent's data URI, and then calls
 * finish in every case. Routing happens only on a fresh start, and a link the router rejects leads
 * to the home screen instead.
 */
package com.pelrano.memedroid;

import android.app.Activity;
import android.os.Bundle;

import app.deeplink.DeepLinkRouter;
import app.deeplink.Navigator;
import app.deeplink.PathSegmentParser;
import b.f.m.factories.ActivityModule;
import b.f.m.factories.ActivityProvider;
import b.f.m.factories.AppComponent;
import app.paging.util.AuthHolder;
import app.base.ThemedFragmentActivity;

import java.util.Objects;
import dagger.internal.DoubleCheck;

/**
 * Routes the incoming deep link, then finishes.
 */
public class DeepLinkActivity extends ThemedFragmentActivity {

    public DeepLinkRouter linkHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppComponent appComponent = getAppComponent();
        ActivityModule activityModule = this.navigator;
        // These checks throw NullPointerException before anything is built if the component or the
        // module is missing.
        Objects.requireNonNull(appComponent);
        Objects.requireNonNull(activityModule);
        AuthHolder.requirePresent(activityModule, ActivityModule.class);
        AuthHolder.requirePresent(appComponent, AppComponent.class);

        javax.inject.Provider activityProvider = new ActivityProvider(activityModule);
        // Wrap the provider so the activity is resolved only once
        javax.inject.Provider scopedActivityProvider = !(activityProvider instanceof DoubleCheck)
                ? DoubleCheck.provider(activityProvider)
                : activityProvider;
        PathSegmentParser parser = new PathSegmentParser();
        Activity activity = (Activity) scopedActivityProvider.get();
        Navigator screenNavigator = new Navigator(activity);
        linkHandler = new DeepLinkRouter(parser, screenNavigator);

        // A non-null saved state means the activity is being recreated. Routing is skipped then,
        // so the link is not followed a second time.
        if (savedInstanceState == null) {
            String url = getIntent().getDataString();
            DeepLinkRouter router = this.linkHandler;
            try {
                router.route(url);
            } catch (DeepLinkRouter.InvalidLinkException exception) {
                // A link rejected as invalid falls back to the home screen through the router's
                // own navigator.
                router.navigator.openHome();
            }
        }

        // finish is called whether or not routing ran, so this activity never stays on screen.
        finish();
    }
}
