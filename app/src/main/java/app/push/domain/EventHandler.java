/*
 * One link in the controller's payload chain; returning true ends dispatch for that payload.
 */
package app.push.domain;

import net.prilenor.Payload;

public abstract class EventHandler {
    public abstract boolean handle(Payload payload);
}
