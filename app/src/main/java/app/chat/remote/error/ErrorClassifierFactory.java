/*
 * Provider returning a new ErrorClassifier on each get. The nested holder keeps one shared
 * factory, created when the holder is first used.
 */
package app.chat.remote.error;

public final class ErrorClassifierFactory implements javax.inject.Provider {

    @Override
    public Object get() {
        return new ErrorClassifier();
    }

    public static final class ErrorClassifierFactoryHolder {
        public static final ErrorClassifierFactory INSTANCE = new ErrorClassifierFactory();
    }
}
