/*
 * Runnable that throws its stored exception, wrapped in a RuntimeException, on whatever thread
 * runs it.
 */
package app.base;

import com.pelrano.memedroid.framework.App;

public final class ThrowingRunnable implements Runnable {
	public final Exception failure;

	public ThrowingRunnable(Exception failure) { this.failure = failure; }

	@Override public final void run() {
		App app = App.instance;
		throw new RuntimeException(failure);
	}
}
