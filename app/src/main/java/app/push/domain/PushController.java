/*
 * Entry points for starting a push registration sync and for routing incoming payloads.
 */
package app.push.domain;

import net.prilenor.Payload;

public interface PushController {
    void requestSync();
    void dispatch(Payload payload);
}
