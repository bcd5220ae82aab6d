package app.send.component;

/**
 * Checks that a component dependency was supplied before the component is built.
 */
public final class BuilderChecks {
	private BuilderChecks() {}

	public static <T> void checkRequirement(T requirement, Class<T> clazz) {
		if (requirement == null) {
			throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
		}
	}
}
