package c.a;

/**
 * Compiler-named double-check wrapper: builds the wrapped provider's value once and hands out that
 * same value after. {@link #a} marks a value that is not built yet.
 */
public final class a_2<T> implements javax.inject.Provider<T> {
    public static final Object a = new Object();

    private javax.inject.Provider<T> provider;

    private volatile Object instance = a;

    public a_2(javax.inject.Provider<T> provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == a) {
            synchronized (this) {
                result = instance;
                if (result == a) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
