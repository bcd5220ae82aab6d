/*
 * A single test that decides whether a given comment passes.
 */
package app.comment.presenter;

import app.comment.model.Comment;

public interface CommentFilter {
    boolean accepts(Comment comment);
}
