/*
 * Provider that builds an ItemJsonParser from a response parser and an integrity checker, pulling
 * both from their providers on each get call.
 */
package app.feed.data;

import javax.inject.Provider;
import app.integrity.IntegrityChecker;

public final class ItemJsonParserFactory implements Provider {
    public final Provider<ApiResponseParser> responseParserProvider;
    public final Provider<IntegrityChecker> filterProvider;

    public ItemJsonParserFactory(Provider<ApiResponseParser> responseParserProvider,
                                 Provider<IntegrityChecker> filterProvider) {
        this.responseParserProvider = responseParserProvider;
        this.filterProvider = filterProvider;
    }

    @Override
    public Object get() {
        final ApiResponseParser responseParser = responseParserProvider.get();
        // The checker is passed on as given, so if this provider yields null the parser runs
        // without the integrity check.
        final IntegrityChecker filter = filterProvider.get();
        return new ItemJsonParser(responseParser, filter);
    }
}
