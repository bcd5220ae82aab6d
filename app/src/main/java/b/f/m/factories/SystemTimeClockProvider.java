/*
 * Returns a new app.core.clock SystemClock2 from every get(), so callers never share one instance.
 */
package b.f.m.factories;

import app.core.clock.SystemClock2;

public final class SystemTimeClockProvider implements javax.inject.Provider {

    public final ApplicationModule module;

    public SystemTimeClockProvider(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new SystemClock2();
    }

}
