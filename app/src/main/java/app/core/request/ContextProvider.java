/*
 * Empty interface; HttpRequestExecutor casts it to AppContextSource to obtain a context.
 */
package app.core.request;

public interface ContextProvider {
}
