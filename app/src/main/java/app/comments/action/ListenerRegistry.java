/*
 * Holds comment listeners, each told either the successful Comment or a failing id; the HashSet
 * drops equal duplicates.
 */
package app.comments.action;

import app.comment.model.Comment;
import java.util.HashSet;
import java.util.Set;

public class ListenerRegistry
{
    public Set<CommentListener> listeners;
    
    public ListenerRegistry() {
        this.listeners = new HashSet<CommentListener>();
    }
    
    public interface CommentListener
    {
        void onError(final long p0);
        
        void onSuccess(final Comment p0);
    }
}
