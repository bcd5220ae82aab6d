/*
 * Asks the server how many feed entries are newer than the last saved timestamp and reports a
 * filtered total to listener. run reads that timestamp and sends it in seconds along with the
 * minute-rounded current date. It hands countCallback to the request manager inside an
 * EntriesResponseListener. CountCallback.onCounts sums only the types enabled in the saved
 * seen-state mask, bumps the shared FeedRequestConfig.counter when the sum is positive, and posts
 * the sum on uiExecutor.
 */
package app.feed.task;

import app.core.request.ApiRequest;
import app.core.request.CacheConfig;
import app.core.task.RunnableExecutor;
import app.feed.callback.EntriesCountCallback;
import app.feed.callback.NewEntriesCountListener;
import app.feed.notification.data.EntriesResponseListener;
import app.feed.notification.data.FeedRequestConfig;
import app.feed.notification.data.SharedPreferenceProvider;
import app.feed.notification.data.SharedPreferenceStore;
import app.feed.notification.data.TimestampFormatter;
import app.feed.model.Entry.EntryType;
import app.feed.model.PageCounts;
import app.util.ListUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class CountNewEntriesTask implements Runnable
{
	/**
	 * Must be set before onCounts runs, because onCounts calls it on the UI thread without a null
	 * check.
	 */
	public
	NewEntriesCountListener listener;

	public
	EntriesCountCallback countCallback = new CountCallback();

	public final RunnableExecutor backgroundExecutor;

	public final RunnableExecutor uiExecutor;

	public final TimestampFormatter apiSession;

	public final TimestampSource preferencesSource;

	public final SeenStateSource counterSource;

	public
	CountNewEntriesTask(RunnableExecutor background, RunnableExecutor ui, TimestampFormatter api,
		TimestampSource prefs, SeenStateSource counters)
	{
		backgroundExecutor = background;
		uiExecutor = ui;
		apiSession = api;
		preferencesSource = prefs;
		counterSource = counters;
	}

	@Override
	public
	void run()
	{
		long lastTimestamp = ((SharedPreferenceProvider) preferencesSource).prefs
			.getLong("nflv_aN0GkmDAUFOVjx", 0L);
		long lastSeconds = lastTimestamp / 1000L;
		/* Current time rounded down to the whole minute. */
		long minuteMillis = TimeUnit.MINUTES.toMillis(1L);
		// Integer division drops the partial minute: 125000 ms becomes 120000 ms.
		Date date = new Date(System.currentTimeMillis() / minuteMillis * minuteMillis);
		String currentDate = apiSession.dateFormat.format(date);
		FeedRequestConfig source = (FeedRequestConfig) apiSession.source;
		// Seconds are clamped to at least 1: a missing timestamp (0 ms) and 999 ms both send 1,
		// while 5500 ms sends 5.
		long timestamp = lastSeconds < 1L ? 1L : lastSeconds;
		ApiRequest request = new ApiRequest(
			ListUtils.concat("https://api.example/", "feed/get_count_of_new_entries"));
		request.method = "get";
		request.putParam("timestamp", timestamp);
		request.putParam("user_current_date", currentDate);
		CacheConfig cacheConfig = new CacheConfig();
		cacheConfig.maxAgeSeconds = 30;
		request.cacheConfig = cacheConfig;
		source.requestManager.executeAsync(request, new EntriesResponseListener(source, countCallback));
	}

	public
	class CountCallback implements EntriesCountCallback
	{
		@Override
		public
		void onCounts(final PageCounts counts)
		{
			// The default of -1 sets every bit, so while no mask is saved every type counts.
			int stateMask = ((SharedPreferenceStore) counterSource).prefs
				.getInt("nffs_wEujyOMN4OHQBa", -1);
			int count = 0;
			// Example: with counts SOCIAL 3 and OTHER 2 and a mask of 0x08, only the SOCIAL flag
			// matches, so count becomes 3.
			for (EntryType type : EntryType.values())
			{
				/* Only count entry types whose flag is set. */
				boolean unseen = (type.flag & stateMask) > 0;
				if (unseen)
					count
						+= counts.countsByType.containsKey(type)
						? counts.countsByType.get(type)
						: 0;
			}
			// FetchEntriesTask sends this static counter as its cache parameter, so a positive
			// count changes the next fetch request.
			if (count > 0)
				FeedRequestConfig.counter++;
			final int finalCount = count;
			uiExecutor.execute(new Runnable()
			{
				@Override
				public
				void run()
				{
					listener.onCount(finalCount);
				}
			});
		}

		/* The task this callback belongs to. */
		public
		CountNewEntriesTask getTask()
		{
			return CountNewEntriesTask.this;
		}
	}
}
