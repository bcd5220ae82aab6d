/*
 * Marker interface for the comments screen; the presenter casts it to CommentsFragment whenever it
 * needs to use it.
 */
package app.comments.presenter;

public interface CommentsView
{
}
