/*
 * Background task that records one item id, held in lastValue, as visited. It does this in two
 * places: the seen-items repository and the ItemRepository cache. The base ExecutorRunnable
 * receives the background and callback executors. Callers must set lastValue before the task runs.
 * The repository insert is queued on the shared main executor as a VisitedInsertTask, while the
 * cache update happens inline.
 */
package app.core.main.refresh;

import app.executor.ExecutorProvider;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.core.task.ExecutorRunnable;
import app.navigation.ActivityNavigator;
import app.main.AppLifecycleListener;
import app.dialog.EmptyMarker;
import app.auth.session.PrefsSession;
import app.core.main.executor.TaskExecutor;
import app.core.main.executor.TaskExecutors;
import app.feed.data.ItemRepository;
import b.f.m.seenitems.SeenItemsRepository;
import b.f.m.seenitems.SeenItemsStore;
import b.f.m.seenitems.VisitedInsertTask;
import b.b.a.m.k.d.r;

public class RefreshUserTask extends ExecutorRunnable {

	/**
	 * Item id to mark as visited; it defaults to 0 when never set.
	 */
	public long lastValue;

	public final ItemRepository cache;

	public RefreshUserTask(BackgroundExecutor backgroundExecutor, CallbackExecutor callbackExecutor, ItemRepository cache) {
		super(backgroundExecutor, callbackExecutor);
		this.cache = cache;
	}

	@Override
	public void run() {
				EmptyMarker context = r.b_4;
				// The id is read once here for the insert decision; the final cache call reads the
				// field again.
				long currentUserId = lastValue;

				SeenItemsRepository repo = (SeenItemsRepository) SeenItemsStore.SeenItemsStoreProvider.getInstance(((ActivityNavigator) context).context);
				// The insert is queued only while a session is loaded.
				if (((PrefsSession) repo.getSession().getSession()).isLoaded()) {
					// Ids below zero are reported instead of inserted. With lastValue -1 and a
					// loaded session, an "Invalid value" error is recorded and no insert is
					// queued.
					if (currentUserId >= 0) {
						// Handing the insert to the main executor keeps it off this task's own
						// thread.
						TaskExecutor executor = TaskExecutors.mainExecutor;
						((ExecutorProvider) executor).executor.execute(new VisitedInsertTask(repo, currentUserId));
					} else {
						// The error is only recorded; run continues to the cache update rather
						// than stopping.
						AppLifecycleListener.getInstance(repo.context)
										.recordError(new Exception("Invalid value"));
					}
				}

				// This step runs whether or not a session is loaded and whatever the id, so the
				// cache is marked even when no insert was queued.
				cache.markVisited(lastValue);
			}
}
