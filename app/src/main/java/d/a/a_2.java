package d.a;

/**
 * Compiler-named provider type used by the generated factories; it is javax.inject.Provider under
 * the short name the factories import.
 */
public interface a_2<T> extends javax.inject.Provider<T> {
}
