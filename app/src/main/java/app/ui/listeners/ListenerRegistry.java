/*
 * Contract for registering change listeners and notifying every registered one.
 */
package app.ui.listeners;

public interface ListenerRegistry {
    public void removeListener(Listener listener);

    public void notifyListeners();

    public void addListener(Listener listener);

    public interface Listener {
        public void onChanged();
    }
}
