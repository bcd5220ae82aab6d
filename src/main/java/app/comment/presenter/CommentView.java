package app.comment.presenter;

import app.comment.model.Comment;

public interface CommentView {
    void showError(final String message);

    void setRefreshing(final boolean refreshing);

    /**
     * reload ignores text shorter than three characters.
     */
    String getSearchText();

    void addComment(final Comment comment);

    void finishLoading();

    void setEnabled2(final boolean validSearch);

    void setLoading2(final boolean loading);

    void scrollToComment(final long id);
}
