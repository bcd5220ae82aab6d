/*
 * Supplies TimedAvailability instances, passing each one the network checker and chat settings
 * drawn from two injected providers.
 */
package app.gallery.pages;

import app.core.network.NetworkChecker;
import app.settings2.ChatSettings;
import javax.inject.Provider;

/**
 * Builds a new TimedAvailability on every get(), so each caller gets its own 10-second cache.
 */
public final class AvailabilityFactory implements Provider<TimedAvailability> {

    public final Provider<NetworkChecker> connectivityProvider;
    public final Provider<ChatSettings> settingsProvider;


    public AvailabilityFactory(Provider<NetworkChecker> connectivityProvider,
                               Provider<ChatSettings> settingsProvider) {
        this.connectivityProvider = connectivityProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public TimedAvailability get() {
        // Both providers are resolved on every call, in argument order, so whether instances share
        // a checker or settings object depends on those providers' own scoping.
        return new TimedAvailability(connectivityProvider.get(), settingsProvider.get());
    }
}
