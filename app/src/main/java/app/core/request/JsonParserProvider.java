/*
 * Provider whose single shared instance lives in a lazily loaded holder class; get returns a new
 * JsonResponseParser on every call.
 */
package app.core.request;

public final class JsonParserProvider implements javax.inject.Provider {

    public static final class Holder {
        public static final JsonParserProvider instance = new JsonParserProvider();
    }

    @Override
    public Object get() {
        return new JsonResponseParser();
    }
}
