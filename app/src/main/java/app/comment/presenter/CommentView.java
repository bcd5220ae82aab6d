/*
 * Lets CommentPresenter drive its screen: reload reads getSearchText and disables sending, and
 * either request outcome re-enables it, then adds the comment or shows the error.
 */
package app.comment.presenter;

import app.comment.model.Comment;

public interface CommentView {
    void showError(final String message);

    void setRefreshing(final boolean refreshing);

    /**
     * reload ignores text shorter than three characters.
     */
    String getSearchText();

    /**
     * Called only on success, just before finishLoading.
     */
    void addComment(final Comment comment);

    void finishLoading();

    void setSendEnabled(final boolean validSearch);

    void setLoading(final boolean loading);

    void scrollToComment(final long id);
}
