/*
 * Source of how many times the app has been launched.
 */
package app.core.main.rating.domain;

public interface LaunchCounter {

    int getLaunchCount();

}
