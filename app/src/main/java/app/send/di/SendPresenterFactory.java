/*
 * Acts as a javax.inject.Provider that assembles a SendPresenter from seven dependency providers.
 * The constructor only stores them, so no dependency is created until get() runs. Each get() then
 * asks six providers for fresh values and passes the seventh through as a provider.
 */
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
public final class SendPresenterFactory implements javax.inject.Provider<SendPresenter> {
    public final javax.inject.Provider<UploadItemService> sessionProvider;
    public final javax.inject.Provider<AnalyticsEvents> settingsProvider;
    public final javax.inject.Provider<StatsRepository> profileProvider;
    public final javax.inject.Provider<Context> contextProvider;
    /**
     * The presenter receives this same provider object, so every presenter built here shares it.
     */
    public final javax.inject.Provider<MediaUploader> pageProvider;
    public final javax.inject.Provider<SendFailure> failureProvider;
    public final javax.inject.Provider<CommaJoiner> joinerProvider;

    /**
     * No provider is called here, so a provider that fails only surfaces when get() runs.
     */
    public SendPresenterFactory(javax.inject.Provider<UploadItemService> sessionProvider, javax.inject.Provider<AnalyticsEvents> settingsProvider, javax.inject.Provider<StatsRepository> profileProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<MediaUploader> pageProvider, javax.inject.Provider<SendFailure> failureProvider, javax.inject.Provider<CommaJoiner> joinerProvider) {
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.profileProvider = profileProvider;
        this.contextProvider = contextProvider;
        this.pageProvider = pageProvider;
        this.failureProvider = failureProvider;
        this.joinerProvider = joinerProvider;
    }

    /**
     * Each call asks the six providers again, so presenters share an instance only if a provider
     * returns one; a CommaJoinerFactory as joinerProvider would give each presenter its own
     * CommaJoiner.
     */
    @Override
    public SendPresenter get() {
        // The argument order must follow SendPresenter's constructor. settingsProvider fills the
        // AnalyticsEvents field named preferences.
        return new SendPresenter(sessionProvider.get(), settingsProvider.get(), profileProvider.get(), contextProvider.get(), pageProvider, failureProvider.get(), joinerProvider.get());
    }
}
