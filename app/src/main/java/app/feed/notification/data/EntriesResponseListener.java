/*
 * Adapts request callbacks for an entries-count request into EntriesCountCallback calls, parsing
 * each successful response with the parser held by the config.
 */
package app.feed.notification.data;

import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.core.request.Request;
import app.core.request.RequestExecutor;
import app.feed.callback.EntriesCountCallback;
import app.feed.model.PageCounts;

/**
 * Parses a counts response and passes the result or the error to the listener.
 */
public class EntriesResponseListener implements RequestExecutor.RequestCallback { 

  public final FeedRequestConfig config;
  public final EntriesCountCallback listener;
  
  public EntriesResponseListener(FeedRequestConfig config, EntriesCountCallback listener) {
    this.config = config;
    this.listener = listener;
  }

  /**
   * A response that fails to parse is reported through listener.onError rather than thrown.
   */
  @Override public void onSuccess(Request request, ApiResponse response) {
    try {
      PageCounts counts = config.parser.parseCounts(response);
      listener.onCounts(counts);
      
    } catch (ApiException e) {
      listener.onError(e);
    }
  }

  /**
   * Request failures are forwarded to the listener unchanged.
   */
  @Override public void onError(Request request, ApiException error) {
    listener.onError(error);
  }
    
}
