/*
 * Provider that builds a new CommaJoiner on each get call, with one shared factory held in
 * InstanceHolder.
 */
package app.send.di;

public final class CommaJoinerFactory implements javax.inject.Provider<CommaJoiner> {

	public static final class InstanceHolder {
		public static final CommaJoinerFactory INSTANCE = new CommaJoinerFactory();
	}

	@Override
	public CommaJoiner get() {
		return new CommaJoiner();
	}
}
