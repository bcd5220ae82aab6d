/*
 * Holds the PushServer that PushSync calls to register a channel.
 */
package app.push.domain;

import app.mvp.base.BaseHolder;
import app.push.domain.port.PushServer;

public class RegisterAction extends BaseHolder {
    public final PushServer server;

    public RegisterAction(PushServer server) { this.server = server; }
}
