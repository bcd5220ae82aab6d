/*
 * Marker interface with no members, used as the type of a login host.
 */
package app.login.facebook;

public interface LoginHost {

}
