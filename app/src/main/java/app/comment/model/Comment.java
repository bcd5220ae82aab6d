/*
 * Holds one comment's data plus the links of a two-level reply tree, in which a root comment keeps
 * every reply in one flat list. addReply wires each reply to that root and to the comment it
 * answers, isFull checks the root's cap, and equality and hashing use id alone.
 */
package app.comment.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment domain object.
 */
public class Comment {

    public long id;
    public String author;
    public String avatarUrl;
    public String text;
    public long timestamp;
    public int votes;
    public int positiveVotes;
    public boolean liked;
    public boolean disliked;

    public long parentId;

    public long threadId;

    public int maxReplies;

    public boolean pinned;

    public boolean hidden;

    public long lastUpdate;

    public Comment parent;
    public Comment root;
    public final transient List<Comment> replies = new ArrayList<>();

    public boolean addReply(final Comment comment) {
        // A reply whose id is already in the list is refused with false, because contains goes
        // through equals and compares only id.
        if (this.replies.contains(comment)) {
            return false;
        }

        if (comment.parentId == this.id) {
            comment.parent = this;
        } else {
            // A reply to another reply gets that reply as parent only if it is already in the
            // list; otherwise parent is set to null.
            Comment match = null;
            synchronized (this.replies) {
                for (Comment reply : this.replies) {
                    if (reply.id == comment.parentId) {
                        match = reply;
                        break;
                    }
                }
            }
            comment.parent = match;
        }

        comment.root = this;
        synchronized (this.replies) {
            return this.replies.add(comment);
        }
    }

    public boolean isFull() {
        Comment root = this.root != null ? this.root : this;
        // A reply and its root both measure against the root's list, so with maxReplies left at 0
        // any comment counts as full.
        return root.replies.size() >= root.maxReplies;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Comment)) return false;
        final Comment comment = (Comment) o;
        return this.id == comment.id;
    }

    @Override
    public int hashCode() {
        return (int) (this.id ^ (this.id >>> 32));
    }
}
