/*
 * Supplies a new RateComment action on each get() call. Each action is built from the static
 * cookie store and codec on NetworkClientFactory and a request object that the wrapped service
 * creates new on every call.
 */
package app.comments;

import app.comments.action.RateComment;
import app.mvp.Provider;
import app.di.NetworkClientFactory;

public class CommentListProvider
        implements Provider {
    public final CommentsServiceBase service;

    public CommentListProvider(CommentsServiceBase paramCommentsServiceBase) {
        this.service = paramCommentsServiceBase;
    }


    @Override
    public Object get() {
        return new RateComment(NetworkClientFactory.cookieStore, NetworkClientFactory.codec, this.service.createRequest());
    }
}
