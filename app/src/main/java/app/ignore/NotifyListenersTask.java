/*
 * Runnable that calls onRalbeRaChanged on every listener registered with the manager, in set
 * iteration order.
 */
package app.ignore;

public class NotifyListenersTask implements Runnable {

    public final RalbeRaManager manager;

    public NotifyListenersTask(RalbeRaManager ralbeRaManager) {
        this.manager = ralbeRaManager;
    }

    @Override
    public void run() {
        // The set stays locked for the whole loop, so other code that synchronizes on it waits
        // until all callbacks return.
        synchronized (this.manager.listeners) {
            for (RalbeRaComponent.RalbeRaListener ralbeRaListener : this.manager.listeners) {
                ralbeRaListener.onRalbeRaChanged();
            }
        }
    }
}
