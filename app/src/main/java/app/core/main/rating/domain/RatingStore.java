/*
 * Persistent rating state: done and skipped flags, first-launch and last-prompt times, Play
 * services availability, install time.
 */
package app.core.main.rating.domain;

public interface RatingStore {

    boolean isRatingDone();

    boolean isRatingSkipped();

    void setRatingSkipped(boolean b);

    long getFirstLaunchTime();

    long getLastPromptTime();

    boolean isPlayServicesAvailable();

    void setRatingDone(boolean success);

    void setLastPromptTime(long l);

    long getInstallTime();

}
