package app.gallery.pages;

import app.core.network.NetworkChecker;
import app.settings2.ChatSettings;
import d.a.a_2;

/**
 * Builds a new TimedAvailability on every get(), so each caller gets its own 10-second cache.
 */
public final class AvailabilityFactory implements a_2<TimedAvailability> {

    public final a_2<NetworkChecker> connectivityProvider;
    public final a_2<ChatSettings> settingsProvider;


    public AvailabilityFactory(a_2<NetworkChecker> connectivityProvider,
                               a_2<ChatSettings> settingsProvider) {
        this.connectivityProvider = connectivityProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public TimedAvailability get() {
        return new TimedAvailability(connectivityProvider.get(), settingsProvider.get());
    }
}
