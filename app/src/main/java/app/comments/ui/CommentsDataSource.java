/*
 * CommentStore that only holds the CommentsComponent; the composer fragment reaches the
 * component's context through it.
 */
package app.comments.ui;

import app.comment.presenter.CommentStore;

public class CommentsDataSource implements CommentStore {
    public final CommentsComponent component;

    public CommentsDataSource(CommentsComponent component) {
        this.component = component;
    }
}
