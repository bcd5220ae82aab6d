package app.error;

/**
 * Shows an error to the user, as described by an ErrorDialogModel.
 */
public interface ErrorPresenter {
    void showDialog(ErrorDialogModel model);
}
