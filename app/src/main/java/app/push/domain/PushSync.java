/*
 * Reconciles the stored push registration with the current credentials and calls the push server
 * to register or unregister. A non-null id from the credentials counts as connected. With no
 * stored status it registers. With a stored status it registers again only when that status was
 * not registered or differs from the credentials. Without an id it unregisters a channel that is
 * still registered. The completion runs at the end of each branch.
 */
package app.push.domain;

import app.core.error.CodedApiException;
import app.core.task.BackgroundExecutor;
import app.core.task.CallbackExecutor;
import app.mvp.base.Action;
import app.mvp.base.BoundPresenter;
import app.push.domain.port.PushCredentials;
import app.push.domain.port.PushStatusStore;

import com.zalvarex.push.core.model.PushRegistrationStatus;

public class PushSync extends BoundPresenter {
    public interface Completion extends Action { }

    public final PushStatusStore store;
    public final PushCredentials credentials;
    public final RegisterAction registerAction;
    public final UnregisterAction unregisterAction;

    public PushSync(BackgroundExecutor context, CallbackExecutor settings, PushStatusStore store, PushCredentials credentials, RegisterAction registerAction, UnregisterAction unregisterAction) {
        super(context, settings);
        this.store = store;
        this.credentials = credentials;
        this.registerAction = registerAction;
        this.unregisterAction = unregisterAction;
    }

    public final void sync(Completion completion) {
        PushRegistrationStatus status = store.load();
        String endpoint = credentials.getId();
        String channel = credentials.getToken2();
        boolean connected = endpoint != null;

        if (status == null) {
            if (connected) {
                try {
                    // A failed register leaves the store untouched, so the next sync tries again.
                    registerAction.server.register(channel);
                    store.save(new PushRegistrationStatus(endpoint, channel, true));
                } catch (CodedApiException ignored) { }
            }
        } else if (connected) {
            // Register again when the stored status is stale or was never registered.
            boolean unregistered = !status.registered;
            // Example: stored channel c1 and current token c2 give a mismatch, so register(c2)
            // runs and (endpoint, c2, true) is saved; with equal values and registered true, the
            // server is not called.
            boolean channelMismatched = channel == null ? status.channel != null : !channel.equals(status.channel);
            boolean endpointMismatched = endpoint == null ? status.endpoint != null : !endpoint.equals(status.endpoint);

            boolean shouldRegister = unregistered || channelMismatched || endpointMismatched;
            if (shouldRegister) {
                try {
                    registerAction.server.register(channel);
                    store.save(new PushRegistrationStatus(endpoint, channel, true));
                } catch (CodedApiException ignored) { }
            }
        } else {
            if (status.registered) {
                try {
                    unregisterAction.server.unregister(status.channel);
                } catch (CodedApiException ignored) {}
                // The cleared status is saved even when unregister fails, so a failed unregister
                // is not retried.
                store.save(new PushRegistrationStatus(null, null, false));
            }
        }

        completion.perform();
    }
}
