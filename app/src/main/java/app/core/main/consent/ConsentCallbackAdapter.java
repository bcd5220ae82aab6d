/*
 * Wraps a ConsentCallback as a registry Callback2; ConsentController later casts it back to read
 * the wrapped callback.
 */
package app.core.main.consent;

public final class ConsentCallbackAdapter implements ConsentListenerRegistry.Callback2 {
    public final ConsentSettings.ConsentCallback callback;

    public ConsentCallbackAdapter(ConsentSettings.ConsentCallback callback) {
        this.callback = callback;
    }
}
