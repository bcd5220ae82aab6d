/*
 * Creates a new SystemClock2 on every get(), so two calls never return the same clock object.
 */
package b.f.m.factories;

import app.clock.SystemClock2;

public final class DeviceClockProvider implements javax.inject.Provider {

    public final ApplicationModule module;

    public DeviceClockProvider(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return new SystemClock2();
    }

}
