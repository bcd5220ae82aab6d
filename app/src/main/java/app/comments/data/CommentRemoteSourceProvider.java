package app.comments.data;

import app.core.request.RequestExecutor;
import d.a.a_2;

/**
 * Each get() builds a new CommentRemoteSource. It takes the executor first, then the parser, from
 * their providers.
 */
public final class CommentRemoteSourceProvider implements a_2
{
    public final a_2<RequestExecutor> httpProvider;
    public final a_2<CommentParser> parserProvider;

    public CommentRemoteSourceProvider(a_2<RequestExecutor> httpProvider, a_2<CommentParser> parserProvider)
    {
        this.httpProvider = httpProvider;
        this.parserProvider = parserProvider;
    }

    @Override
    public Object get()
    {
        RequestExecutor http = this.httpProvider.get();
        CommentParser parser = this.parserProvider.get();
        return new CommentRemoteSource(http, parser);
    }
}
