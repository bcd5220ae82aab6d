/*
 * Wraps a Comment with per-row UI state: the vote selection, the menu animation state, expansion
 * and highlight flags, and a link to the parent item; two items are equal when their comment ids
 * match.
 */
package app.comments.ui;

import app.comment.model.Comment;

public class CommentItem {

    public final Comment comment;
    /**
     * 1 and 2 mark a vote; the default 3 selects neither button.
     */
    public int voteState = 3;
    /**
     * 1 is the resting state that fadeInRow and fadeOutRow treat as a hidden menu.
     */
    public int animationState = 1;
    public boolean expanded;
    public boolean voteHidden;
    public boolean hasMoreReplies;
    public boolean highlighted;
    public CommentItem parent;
    public boolean hidden;

    public CommentItem(Comment comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(o == null || CommentItem.class != o.getClass()) {
            return false;
        }

        CommentItem other = (CommentItem) o;
        return this.comment.id == other.comment.id;
    }

    @Override
    public int hashCode() {
        return this.comment.hashCode();
    }
}
