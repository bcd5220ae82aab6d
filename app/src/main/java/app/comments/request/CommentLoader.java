/*
 * Source of a user's comment list; a fetch may fail with ApiException.
 */
package app.comments.request;

import app.comments.model.Comment;
import app.core.error.ApiException;

import java.util.List;

public interface CommentLoader
{
    List<Comment> fetchComments(String u) throws ApiException;
}
