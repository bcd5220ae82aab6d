/*
 * Writes state.bits, via apply, under the key that LoadStateTask and CountNewEntriesTask read as
 * the seen-state mask.
 */
package app.feed.task;

import app.core.task.RunnableExecutor;
import app.feed.notification.data.SharedPreferenceStore;
import app.feed.model.EntryFlags;

public class SaveSeenStateTask implements Runnable
{
	public final RunnableExecutor executor;
	public final SeenStateSource counterSource;
	/**
	 * Must be assigned before run, or reading bits throws a NullPointerException.
	 */
	public EntryFlags state;

	public
	SaveSeenStateTask(RunnableExecutor executor, SeenStateSource source)
	{
		this.executor = executor;
		counterSource = source;
	}

	@Override
	public
	void run()
	{
		((SharedPreferenceStore) counterSource).prefs.edit()
			.putInt("nffs_wEujyOMN4OHQBa", state.bits)
			.apply();
	}
}
