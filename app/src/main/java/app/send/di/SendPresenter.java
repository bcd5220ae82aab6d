/*
 * Bundles the collaborators passed to its constructor into public final fields on a BaseHolder
 * subclass; it has no behavior of its own, so callers read the fields directly.
 */
package app.send.di;

import android.content.Context;

import app.mvp.base.BaseHolder;
import app.stats2.StatsRepository;
import b.f.m.analytics.AnalyticsEvents;
import upload.media.MediaUploader;
import upload.media.UploadItemService;

public class SendPresenter extends BaseHolder {

	public final UploadItemService session;
	public final AnalyticsEvents preferences;
	public final StatsRepository profile;
	public final Context context;
	/**
	 * Kept as a Provider rather than one instance, so a MediaUploader is fetched through get when
	 * needed; whether it is new each time depends on the provider passed in.
	 */
	public final javax.inject.Provider<MediaUploader> pageProvider;
	public final SendFailure failure;
	public final CommaJoiner joiner;

	public SendPresenter(UploadItemService session, AnalyticsEvents preferences, StatsRepository profile, Context context, javax.inject.Provider<MediaUploader> pageProvider, SendFailure failure, CommaJoiner joiner)
	{
		this.session = session;
		this.preferences = preferences;
		this.profile = profile;
		this.context = context;
		this.pageProvider = pageProvider;
		this.failure = failure;
		this.joiner = joiner;
	}
}
