package app.di.module;

/**
 * Holds no state; activity components only require a non-null instance.
 */
public class ContextModule {
}
