/*
 * Holds a count callback and an error; run only requires the owning CountNewEntriesTask's listener
 * to be non-null and otherwise throws NullPointerException.
 */
package app.feed.task;

import app.core.error.ApiException;

import java.util.Objects;

public class NotifyTask implements Runnable
{
	public final
	CountNewEntriesTask.CountCallback callback;

	public final
	ApiException error;

	public
	NotifyTask(CountNewEntriesTask.CountCallback callback, ApiException error)
	{
		this.callback = callback;
		this.error = error;
	}

	@Override
	public
	void run()
	{
		Objects.requireNonNull(callback.getTask().listener);
	}
}
