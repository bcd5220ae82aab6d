/*
 * Empty marker interface that UserListPresenter implements and that AvatarClickListener reads the
 * presenter as.
 */
package app.subscriptions.ui;

public interface ListHost {
}
