/*
 * Delivers a loaded ItemList to the originating PageFetchTask's listener. It is posted to the
 * callback executor, so onSuccess runs there rather than on the background thread.
 */
package app.gallery.top;

import app.item.task.ItemList;

public class PageSuccessTask implements Runnable {

    public final PageFetchTask task;
    public final ItemList page;

    public PageSuccessTask(PageFetchTask task, ItemList page) {
        this.task = task;
        this.page = page;
    }

    @Override
    public void run() {
        task.listener.onSuccess(page);
    }
}
