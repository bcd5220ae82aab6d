/*
 * Provider that returns a new SendFailure on each get call, with one shared factory held in
 * InstanceHolder.
 */
package app.send.di;

public final class SendFailureFactory implements javax.inject.Provider<SendFailure> {

	public static final class InstanceHolder {
		public static final SendFailureFactory INSTANCE = new SendFailureFactory();
	}

	@Override
	public SendFailure get() {
		return new SendFailure();
	}
}
