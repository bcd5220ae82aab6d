/*
 * Remote calls that register or unregister a push channel; either may throw CodedApiException.
 */
package app.push.domain.port;

import app.core.error.CodedApiException;

public interface PushServer {
    void unregister(String channel) throws CodedApiException;

    void register(String channel) throws CodedApiException;
}
