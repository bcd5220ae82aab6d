/*
 * Supplies a new LoadCommentReplies action on each get() call. Each action is built from
 * NetworkClientFactory's static cookie store and codec and a request object the wrapped service
 * creates new on every call.
 */
package app.comments;

import app.comments.action.LoadCommentReplies;
import app.mvp.Provider;
import app.di.NetworkClientFactory;

public class CommentRequestProvider
        implements Provider {
    public final CommentsServiceBase service;

    public CommentRequestProvider(CommentsServiceBase paramCommentsServiceBase) {
        this.service = paramCommentsServiceBase;
    }


    @Override
    public Object get() {
        return new LoadCommentReplies(NetworkClientFactory.cookieStore, NetworkClientFactory.codec, this.service.createRequest());
    }
}
