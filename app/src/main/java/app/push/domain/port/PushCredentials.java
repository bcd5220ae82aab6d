/*
 * Supplies the id and token that PushSync compares with the stored status; a null id leads it to
 * unregister.
 */
package app.push.domain.port;

public interface PushCredentials {
    String getId();

    String getToken2();
}
