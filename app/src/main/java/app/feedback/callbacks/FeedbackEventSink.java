/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package app.feedback.callbacks;

public interface FeedbackEventSink {
}
