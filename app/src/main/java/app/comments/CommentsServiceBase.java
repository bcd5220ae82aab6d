/*
 * Base for comment services. It keeps the application context rather than the context passed in,
 * together with a ListenerRegistry. Each call to createRequest builds a new CommentRequest with a
 * client from NetworkClientFactory and a new CommentParser. createRequest casts this to
 * CommentsComponent, so any subclass that calls it must be one, or the cast throws
 * ClassCastException.
 */
package app.comments;

import android.content.Context;

import app.comments.action.ListenerRegistry;
import app.comments.remote.CommentParser;
import app.comments.remote.CommentRequest;
import app.comments.ui.CommentsComponent;
import app.di.NetworkClientFactory;

public abstract class CommentsServiceBase {
    public final Context context;
    public final ListenerRegistry httpClient;

    public CommentsServiceBase(Context paramContext) {
        this.context = paramContext.getApplicationContext();
        this.httpClient = new ListenerRegistry();
    }


    public abstract app.core.error.ErrorMessageProvider createRequestFactory();

    public final app.comment.loader.callback.CommentRequest createRequest() {
        // The client is built from the concrete component's own context field
        return new CommentRequest("https://api.example/comments/", NetworkClientFactory.createClient(((CommentsComponent) this).context), new CommentParser());
    }
}
