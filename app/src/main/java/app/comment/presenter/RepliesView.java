/*
 * Callbacks a screen provides for refresh state, errors, vote outcomes and enabling its input.
 */
package app.comment.presenter;

public interface RepliesView {
    void setRefreshing(final boolean refreshing);

    void showError(final String message);

    void onVoted();

    void showAlreadyVoted();

    void setEnabled(boolean enabled);
}
