/*
 * Single-method hook for recording a vote.
 */
package app.tracking;

public interface VoteTracker {
    void trackVote();
}
