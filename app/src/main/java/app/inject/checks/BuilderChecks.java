package app.inject.checks;

import dagger.internal.Preconditions;

/**
 * Checks that a hand-built component got each module or component it requires.
 */
public final class BuilderChecks {

    private BuilderChecks() {
    }

    /** Throws IllegalStateException naming the type when the requirement is null. */
    public static <T> void checkRequirement(T requirement, Class<T> type) {
        Preconditions.checkBuilderRequirement(requirement, type);
    }

    /** Same as {@link #checkRequirement}. */
    public static <T> void checkBuilderRequirement(T requirement, Class<T> type) {
        Preconditions.checkBuilderRequirement(requirement, type);
    }
}
