/*
 * Builds SubscriptionUser values from raw fields, and keeps the two task factories and the
 * listener set that createPipeline hands it.
 */
package b.f.m.s0.pipeline;

import app.core.main.labels.model.TagLabel;
import app.subscriptions.model.SubscriptionUser;
import app.subscriptions.model.SubscriptionUserImpl;

public class RequestBuilder implements Pipeline {

    public final ListenerSet listeners;
    public final StoreTask.StoreTaskFactory producerFactory;
    public final FetchTask.FetchTaskFactory dataSourceFactory;

    public RequestBuilder(FetchTask.FetchTaskFactory dataSourceFactory,
                          StoreTask.StoreTaskFactory producerFactory, ListenerSet listeners) {

        this.dataSourceFactory = dataSourceFactory;
        this.producerFactory = producerFactory;
        this.listeners = listeners;
    }

    /**
     * The following argument is stored as followersCount and uploading as uploadsCount.
     */
    public final SubscriptionUser buildRequest(String username, String avatar, String country,
                                               int following, int uploading) {

        SubscriptionUserImpl request = new SubscriptionUserImpl();
        request.username = username;
        // The avatar string is wrapped in a TagLabel exactly as given.
        request.avatar = new TagLabel(avatar);
        request.country = country;
        request.followersCount = following;
        request.uploadsCount = uploading;
        // The id is the lower-cased username in the default locale, so names that differ only in
        // case share an id: "Alice" gives "alice". A null username leaves id null instead of
        // throwing.
        request.id = username != null ? username.toLowerCase() : null;
        return request;
    }
}
