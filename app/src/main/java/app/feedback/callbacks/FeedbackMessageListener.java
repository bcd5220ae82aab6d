/*
 * Declares a one-method callback that hands an EntryFlags value to its implementer.
 */
package app.feedback.callbacks;

import app.feed.model.EntryFlags;

public interface FeedbackMessageListener {
    void onMessage(EntryFlags entryFlags);
}
