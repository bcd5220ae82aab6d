/*
 * Fetches the feed, marks which entries are new, and delivers the resulting FeedState to
 * entriesListener on uiExecutor. run sends a GET with the minute-rounded date and with the shared
 * FeedRequestConfig.counter as the cache parameter. When lastTimestamp is at least one second, run
 * also sends that timestamp in seconds as min_timestamp. pageListener is wrapped in a
 * FeedResponseListener. Its onSuccess sets lastSeenTimestamp from the saved preference and
 * recounts new entries before posting the state, and its onError only forwards the error.
 */
package app.feed.task;

import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.CacheConfig;
import app.core.task.RunnableExecutor;
import app.feedback.callbacks.FeedbackResultListener;
import app.feed.notification.data.FeedResponseListener;
import app.feed.notification.data.FeedRequestConfig;
import app.feed.notification.data.SharedPreferenceProvider;
import app.feed.notification.data.TimestampFormatter;
import app.feed.model.EntryPage;
import app.feed.model.FeedState;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public
class FetchEntriesTask implements Runnable
{
	public final RunnableExecutor backgroundExecutor;

	public final RunnableExecutor uiExecutor;

	public final TimestampFormatter apiSession;
	public final TimestampSource timestampSource;
	/**
	 * In milliseconds; any value under 1000, including the default 0, sends no min_timestamp.
	 */
	public long lastTimestamp;
	/**
	 * Must be set before run, because both pageListener paths call it on the UI thread without a
	 * null check.
	 */
	public FeedbackResultListener entriesListener;

	public
	FetchEntriesTask(RunnableExecutor backgroundExecutor,
		RunnableExecutor uiExecutor,
		TimestampFormatter apiSession,
		TimestampSource timestampSource)
	{
		this.backgroundExecutor = backgroundExecutor;
		this.uiExecutor = uiExecutor;
		this.apiSession = apiSession;
		this.timestampSource = timestampSource;
	}

	public final FeedbackResultListener pageListener = new
		FeedbackResultListener()
	{
		@Override
		public
		void onError(final ApiException error)
		{
			uiExecutor.execute(new Runnable()
			{
				@Override
				public
				void run()
				{
					entriesListener.onError(error);
				}
			});
		}

		@Override
		public
		void onSuccess(final FeedState state)
		{
			// This is the key SaveTimestampTask stores and CountNewEntriesTask reads; addPage
			// flags an entry as new when its timestamp is greater than this value.
			state
			.lastSeenTimestamp = ((SharedPreferenceProvider) timestampSource).prefs
				.getLong("nflv_aN0GkmDAUFOVjx", 0L);
			/* Recounted by addPage below. */
			state.newCount = 0;
			// The pinned page is counted first; an entry object that also appears in a regular
			// page is counted twice in newCount and countsByType.
			if (state.pinnedPage != null)
				state.addPage(state.pinnedPage);
			for (EntryPage page : state.pages)
				state.addPage(page);
			uiExecutor.execute(new Runnable()
			{
				@Override
				public
				void run()
				{
					entriesListener.onSuccess(state);
				}
			});
		}
	};

	@Override
	public
	void run()
	{
		/* Current time rounded down to the whole minute. */
		long minuteMillis = TimeUnit.MINUTES.toMillis(1L);
		Date date = new Date(System.currentTimeMillis() / minuteMillis * minuteMillis);
		String currentDate = apiSession.dateFormat.format(date);
		long lastSeconds = lastTimestamp / 1000L;
		FeedRequestConfig source = (FeedRequestConfig) apiSession.source;
		ApiRequest request = new ApiRequest("https://api.example/feed/get_entries");
		request.method = "get";
		request.putParam("user_current_date", currentDate);
		request.putParam("cache", FeedRequestConfig.counter);
		if (lastSeconds > 0L)
			request.putParam("min_timestamp", lastSeconds);
		CacheConfig cacheConfig = new CacheConfig();
		cacheConfig.maxAgeSeconds = 30;
		request.cacheConfig = cacheConfig;
		source.requestManager.executeAsync(request, new FeedResponseListener(source, pageListener));
	}
}
