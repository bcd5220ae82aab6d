/*
 * Yields a SearchResponseParser, not a tag service, wrapping the ApiResponseParser from its single
 * provider: the parser that RemoteTagService and RemoteUserService both consume.
 */
package app.core.main.search.data;

import app.feed.data.ApiResponseParser;

import javax.inject.Provider;

public final class TagServiceFactory implements Provider {
  public final Provider<ApiResponseParser> parserProvider;

  public TagServiceFactory(Provider<ApiResponseParser> parserProvider) {
    this.parserProvider = parserProvider;
  }

  /**
   * Returns a SearchResponseParser built from the provided ApiResponseParser.
   */
  @Override
  public Object get() {
    return new SearchResponseParser(parserProvider.get());
  }
}
