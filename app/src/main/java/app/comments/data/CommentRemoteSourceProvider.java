/*
 * Injection provider that builds a new CommentRemoteSource on every get call, first resolving a
 * RequestExecutor and a CommentParser from its two wrapped providers.
 */
package app.comments.data;

import app.core.request.RequestExecutor;
import javax.inject.Provider;

public final class CommentRemoteSourceProvider implements Provider
{
    public final Provider<RequestExecutor> httpProvider;
    public final Provider<CommentParser> parserProvider;

    public CommentRemoteSourceProvider(Provider<RequestExecutor> httpProvider, Provider<CommentParser> parserProvider)
    {
        this.httpProvider = httpProvider;
        this.parserProvider = parserProvider;
    }

    @Override
    public Object get()
    {
        // Both dependencies are fetched again on each call, so each source gets whatever instances
        // those providers hand out.
        RequestExecutor http = this.httpProvider.get();
        CommentParser parser = this.parserProvider.get();
        return new CommentRemoteSource(http, parser);
    }
}
