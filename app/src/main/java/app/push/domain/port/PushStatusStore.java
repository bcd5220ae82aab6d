/*
 * Loads and saves the single push registration status; PushSync treats null from load as no stored
 * status.
 */
package app.push.domain.port;

import com.zalvarex.push.core.model.PushRegistrationStatus;

public interface PushStatusStore {
    PushRegistrationStatus load();

    void save(PushRegistrationStatus status);
}
