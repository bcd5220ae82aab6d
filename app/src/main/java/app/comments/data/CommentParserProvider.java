/*
 * Injection provider that builds a new CommentParser on each get call, using the ApiResponseParser
 * taken from the wrapped provider.
 */
package app.comments.data;

import app.feed.data.ApiResponseParser;
import javax.inject.Provider;

public final class CommentParserProvider implements Provider
{
    public final Provider<ApiResponseParser> provider;

    public CommentParserProvider(Provider<ApiResponseParser> provider)
    {
        this.provider = provider;
    }

    @Override
    public Object get()
    {
        ApiResponseParser responseParser = this.provider.get();
        return new CommentParser(responseParser);
    }
}
