/*
 * Reads the saved seen-state bit mask into an EntryFlags object and posts it to entryListener on
 * uiExecutor.
 */
package app.feed.task;

import app.core.task.RunnableExecutor;
import app.feedback.callbacks.FeedbackMessageListener;
import app.feed.notification.data.SharedPreferenceStore;
import app.feed.model.EntryFlags;

public class LoadStateTask implements Runnable
{
	public final RunnableExecutor backgroundExecutor;
	public final RunnableExecutor uiExecutor;
	public final SeenStateSource counterSource;
	/**
	 * Must be set before run, because it is called without a null check.
	 */
	public FeedbackMessageListener entryListener;

	public
	LoadStateTask(RunnableExecutor backgroundExecutor,
		RunnableExecutor uiExecutor,
		SeenStateSource counterSource)
	{
		this.backgroundExecutor = backgroundExecutor;
		this.uiExecutor = uiExecutor;
		this.counterSource = counterSource;
	}

	@Override
	public
	void run()
	{
		SharedPreferenceStore store = (SharedPreferenceStore) counterSource;
		final EntryFlags state = new EntryFlags();
		// The default of -1 sets every bit, so with nothing saved hasFlag returns true for every
		// type; SaveSeenStateTask writes this key.
		state.bits = store.prefs.getInt("nffs_wEujyOMN4OHQBa", -1);
		uiExecutor.execute(new Runnable()
		{
			@Override
			public
			void run()
			{
				entryListener.onMessage(state);
			}
		});
	}
}
