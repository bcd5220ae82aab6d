/*
 * UI actions for the offline-store screen: setup, view lifecycle and dialogs.
 */
package app.offline.ui;

public interface OfflineStorePresenter {
    void initialize();

    void attachView(OfflineStoreView view);
    void onDestroyView();

    void refreshView();

    void showInfoDialog();

    void showFillDialog();

    void showWarningDialog();
}
