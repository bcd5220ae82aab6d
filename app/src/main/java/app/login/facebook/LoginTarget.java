/*
 * Marker interface with no members; FacebookLoginHandler implements it.
 */
package app.login.facebook;

public interface LoginTarget {

}
