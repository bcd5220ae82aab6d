package b.f.m.factories;

import com.vendor.common.clock.DeviceClock;

public final class DeviceClockProvider implements d.a.a_2 {

    public final ApplicationModule module;

    public DeviceClockProvider(ApplicationModule module) {
        this.module = module;
    }

    /**
     * Returns a new DeviceClock on every call; nothing is cached.
     */
    @Override
    public Object get() {
        return new DeviceClock();
    }

}
