/*
 * Provider that creates a fresh MyUploadsParser on each get. It combines the response parser, used
 * for the status check and for extracting the JSON body, with the item decoder. It returns Object,
 * so callers cast the result.
 */
package myuploads.data;

import app.feed.data.ApiResponseParser;
import app.feed.data.ItemJsonParser;
import javax.inject.Provider;

public final class MyUploadsParserFactory implements Provider {
    public final Provider<ApiResponseParser> parserService;
    public final Provider<ItemJsonParser> itemMapperProvider;

    public MyUploadsParserFactory(Provider<ApiResponseParser> parserService, Provider<ItemJsonParser> itemMapperProvider) {
        this.parserService = parserService;
        this.itemMapperProvider = itemMapperProvider;
    }

    @Override
    public Object get() {
        ApiResponseParser responseParser = parserService.get();
        ItemJsonParser itemParser = itemMapperProvider.get();
        return new MyUploadsParser(responseParser, itemParser);
    }
}
