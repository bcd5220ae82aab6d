package app.comments.data;

import app.feed.data.ApiResponseParser;
import d.a.a_2;

/**
 * Each get() builds a new CommentParser around the ApiResponseParser its provider returns at that
 * moment.
 */
public final class CommentParserProvider implements a_2
{
    public final a_2<ApiResponseParser> provider;

    public CommentParserProvider(a_2<ApiResponseParser> provider)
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
