/*
 * Holds the PushServer that PushSync calls to unregister a stored channel.
 */
package app.push.domain;

import app.mvp.base.BaseHolder;
import app.push.domain.port.PushServer;

public class UnregisterAction extends BaseHolder {
    public final PushServer server;

    public UnregisterAction(PushServer server) { this.server = server; }
}
