/*
 * Reads the loader's cached item list on whichever thread runs this task. It then posts the
 * listener's receive call through the loader's viewContract executor, so the listener gets the
 * list there.
 */
package app.cache.tasks;

import app.cache.model2.ItemList;

public final class EntryDeliverer implements Runnable {
    public final EntryLoader loader;
    public final EntryLoader.EntryListener listener;

    public EntryDeliverer(EntryLoader loader, EntryLoader.EntryListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ItemList result = loader.getEntry();
        Runnable action = () -> listener.receive(result);
        loader.viewContract.execute(action);
    }
}
