package app.core.main.search.data;

import app.feed.data.ApiResponseParser;

import d.a.a_2;

public final class TagServiceFactory implements a_2 {
  public final a_2<ApiResponseParser> parserProvider;

  public TagServiceFactory(a_2<ApiResponseParser> parserProvider) {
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
