/*
 * Provider that hands out a new ApiResponseParser on each get call, while InstanceHolder keeps one
 * shared factory instance that is created when the holder class is first used.
 */
package app.feed.data;

import javax.inject.Provider;

public final class ApiResponseFactory implements Provider {
    public ApiResponseFactory() {
    }

    @Override
    public Object get() {
        return new ApiResponseParser();
    }

    public static final class InstanceHolder {
        public static final ApiResponseFactory INSTANCE = new ApiResponseFactory();
    }
}
