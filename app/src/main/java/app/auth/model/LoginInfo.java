/*
 * Holds one account's login fields as public mutable data; until they are set, the flags default
 * to false and userId to zero.
 */
package app.auth.model;

public class LoginInfo {
    public String email;
    public String username;
    public long userId;
    public String accessToken;
    public String refreshToken;

    public boolean isAnonymous;
    public boolean hasPassword;
}
