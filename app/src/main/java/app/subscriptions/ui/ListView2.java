/*
 * Callbacks the presenter uses to show the empty state and set the page label text.
 */
package app.subscriptions.ui;

public interface ListView2 {

    void showEmpty();

    void setPageLabel(String page);
}
