/*
 * Stores timestamp through ListUtils.storeLong under the key that FetchEntriesTask and
 * CountNewEntriesTask read as the last-seen time.
 */
package app.feed.task;

import app.core.task.RunnableExecutor;
import app.feed.notification.data.SharedPreferenceProvider;
import app.util.ListUtils;

public class SaveTimestampTask implements Runnable
{
	public final RunnableExecutor executor;
	public final TimestampSource timestampSource;
	/**
	 * CountNewEntriesTask divides this value by 1000 to get seconds.
	 */
	public long timestamp;

	public
	SaveTimestampTask(RunnableExecutor executor, TimestampSource timestampSource)
	{
		this.executor = executor;
		this.timestampSource = timestampSource;
	}

	@Override
	public
	void run()
	{
		ListUtils.storeLong(((SharedPreferenceProvider) timestampSource).prefs,
			"nflv_aN0GkmDAUFOVjx", timestamp);
	}
}
