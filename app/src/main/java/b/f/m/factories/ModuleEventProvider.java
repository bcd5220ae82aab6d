/*
 * Binds a MainThreadExecutor, built directly in get.
 */
package b.f.m.factories;

import app.core.task.MainThreadExecutor;

/**
 * There is no inner provider here, so get has no null check.
 */
public final class ModuleEventProvider implements javax.inject.Provider {

    public final ApplicationModule module;

    public ModuleEventProvider(ApplicationModule module) {
        this.module = module;
    }


    /**
     * Returns a new MainThreadExecutor on every call.
     */
    @Override
    public Object get() {
        return new MainThreadExecutor();
    }
}
