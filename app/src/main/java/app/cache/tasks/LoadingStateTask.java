/*
 * Sets the session to foreground when any cache item is alive, stopping at the first live one, so
 * an empty cache gives false. The result goes to setForeground on the main executor, and started
 * is cleared so connect can queue another check.
 */
package app.cache.tasks;

import app.cache.model2.CacheItem;

public final class LoadingStateTask implements Runnable {
    public final ChatSessionController controller;

    @Override
    public final void run() {
        final ChatSessionController c = controller;
        boolean anyAlive = false;
        for (CacheItem item : c.repository.cacheItems()) {
            if (item.isAlive()) {
                anyAlive = true;
                break;
            }
        }
        final boolean result = anyAlive;
        c.mainThread.execute(() -> c.setForeground(result));
        c.started = false;
    }

    public LoadingStateTask(final ChatSessionController controller) {
        this.controller = controller;
    }
}
