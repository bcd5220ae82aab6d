/*
 * Holds the application context and one listener set, and assembles the parts of the follow
 * pipeline from them. createPipeline gives a RequestBuilder two factories that point back at this
 * locator, so every task they create sees the same listeners. Each call to createDispatcher builds
 * a new network client, parsers and API, and wraps them in a FollowStateMarker.
 */
package b.f.m.s0.cache;

import android.content.Context;

import app.core.request.RequestExecutor;
import app.di.NetworkClientFactory;
import app.feed.data.ApiResponseParser;
import app.feed.data.ItemJsonParser;
import app.subscriptions.data.FollowStateMarker;
import app.subscriptions.data.SubscriptionApiImpl;
import app.subscriptions.data.SubscriptionUsersParser;
import b.f.m.s0.pipeline.Dispatcher;
import b.f.m.s0.pipeline.ListenerSet;
import b.f.m.s0.pipeline.Pipeline;
import b.f.m.s0.pipeline.RequestBuilder;

public abstract class ServiceLocator {

    public final Context context;

    public final ListenerSet listeners = new ListenerSet();

    public ServiceLocator(Context context) {
        // Keeping only the application context means a long-lived locator holds no reference to a
        // screen's context.
        this.context = context.getApplicationContext();
    }

    public Pipeline createPipeline() {
        return new RequestBuilder(new DataSourceFactory(this),
                new ProducerFactory(this), listeners);
    }

    public final Dispatcher createDispatcher() {
        // The cast means createDispatcher works only on an AppServiceLocator; any other subclass
        // gets a ClassCastException here.
        TokenProvider token = new TokenProvider((AppServiceLocator) this);
        RequestExecutor executor = NetworkClientFactory.createClient(context);
        SubscriptionUsersParser parser = new SubscriptionUsersParser();
        ApiResponseParser responses = new ApiResponseParser();
        // The item parser is built from the response parser, so the response parser must exist
        // first.
        ItemJsonParser items = new ItemJsonParser(responses);
        SubscriptionApiImpl api = new SubscriptionApiImpl(executor, parser, items);
        return new FollowStateMarker(token, api);
    }
}
