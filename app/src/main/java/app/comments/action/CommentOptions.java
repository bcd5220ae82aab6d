/*
 * Empty options holder; TextCommentTask.run rejects a null instance before submitting.
 */
package app.comments.action;

public class CommentOptions
{
}
