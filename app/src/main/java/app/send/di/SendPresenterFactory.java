package app.send.di;

import android.content.Context;

import app.stats2.StatsRepository;
import b.f.m.analytics.AnalyticsEvents;
import upload.media.MediaUploader;
import upload.media.UploadItemService;

/**
 * Each get() builds a new SendPresenter. All providers are resolved at that moment except
 * pageProvider, which is handed over unresolved.
 */
public final class SendPresenterFactory implements d.a.a_2<SendPresenter> {
    public final d.a.a_2<UploadItemService> sessionProvider;
    public final d.a.a_2<AnalyticsEvents> settingsProvider;
    public final d.a.a_2<StatsRepository> profileProvider;
    public final d.a.a_2<Context> contextProvider;
    public final d.a.a_2<MediaUploader> pageProvider;
    public final d.a.a_2<SendFailure> failureProvider;
    public final d.a.a_2<CommaJoiner> joinerProvider;

    public SendPresenterFactory(d.a.a_2<UploadItemService> sessionProvider, d.a.a_2<AnalyticsEvents> settingsProvider, d.a.a_2<StatsRepository> profileProvider, d.a.a_2<Context> contextProvider, d.a.a_2<MediaUploader> pageProvider, d.a.a_2<SendFailure> failureProvider, d.a.a_2<CommaJoiner> joinerProvider) {
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.profileProvider = profileProvider;
        this.contextProvider = contextProvider;
        this.pageProvider = pageProvider;
        this.failureProvider = failureProvider;
        this.joinerProvider = joinerProvider;
    }

    @Override
    public SendPresenter get() {
        // The argument order must follow SendPresenter's constructor. settingsProvider fills the
        // AnalyticsEvents field named preferences.
        return new SendPresenter(sessionProvider.get(), settingsProvider.get(), profileProvider.get(), contextProvider.get(), pageProvider, failureProvider.get(), joinerProvider.get());
    }
}
