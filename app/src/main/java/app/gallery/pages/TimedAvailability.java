/*
 * Answers whether autoplay is available from the autoplay setting and the Wi-Fi state, reusing the
 * last answer for ten seconds.
 */
package app.gallery.pages;

import app.core.network.NetworkChecker;
import app.settings2.ChatSettings;
import b.b.a.m.i.UnboxedEnums;

public class TimedAvailability implements Availability {

    public final NetworkChecker connectivity;
    public final ChatSettings settings;

    public Boolean cachedValue;
    public long cachedAt;


    public TimedAvailability(NetworkChecker connectivity, ChatSettings settings) {
        this.connectivity = connectivity;
        this.settings = settings;
    }

    @Override
    public boolean isAvailable() {
        final boolean shouldCache = cachedValue != null && !isStale();

        if (shouldCache) {
            return cachedValue;
        } else {
            boolean available = true;

            // Ordinal 0 is always available, 1 only on Wi-Fi and 2 never; any other ordinal keeps
            // the default of true.
            int autoplayMode = UnboxedEnums.ordinal(settings.getAutoplayMode());
            switch (autoplayMode) {
                case 0:
                    available = true;
                    break;
                case 1:
                    available = connectivity.isWifiConnected();
                    break;
                case 2:
                    available = false;
                    break;
            }

            cachedValue = available;
            cachedAt = System.currentTimeMillis();

            return available;
        }
    }


    private boolean isStale() {
        // abs makes a clock set backwards count as elapsed time too. With a value cached at t, a
        // call at t+9000 ms reuses it and a call at t+10001 ms recomputes it.
        final long millisSinceCache = Math.abs(System.currentTimeMillis() - cachedAt);
        final long staleTime = 10000; // milliseconds
        return millisSinceCache > staleTime;
    }
}
