/*
 * Holds only a nested exception type, SendFailureException, with no fields or methods.
 */
package app.send.di;

public class SendFailure {

	public static final class SendFailureException extends Exception {}
}
