/*
 * Handles the feed request's callbacks. The response goes through config.parser, first as a JSON
 * object and then as a FeedState, and the listener gets either the state or an ApiException. A
 * body that is not JSON and a top-level parse failure both arrive as ApiException 3018.
 */
package app.feed.notification.data;

import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.core.request.Request;
import app.core.request.RequestExecutor;
import app.feedback.callbacks.FeedbackResultListener;
import app.feed.model.FeedState;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedResponseListener implements RequestExecutor.RequestCallback { 
  
  public FeedResponseListener(FeedRequestConfig config, FeedbackResultListener listener) {
    this.listener = listener;
    this.config = config;
  }

  public final FeedRequestConfig config;
  public final FeedbackResultListener listener;
  
  @Override public void onSuccess(Request request, ApiResponse response) {
    try {
      // Parse
      JSONObject responseJson = config.parser.toJsonObject(response);
      
      FeedState feedState;
      // Only top-level problems reach this catch; bad days and entries are skipped inside
      // parseFeed.
      try {
        feedState = config.parser.parseFeed(responseJson);
      } catch (JSONException e) {
        // 3018: unparseable response
        ApiException parseException = new ApiException(3018);
        // Throwing here lets the outer catch handle it together with toJsonObject's error, so both
        // failure paths end in a single onError call.
        throw parseException;
      }
      listener.onSuccess(feedState);   
      
    } catch (ApiException e) {
      listener.onError(e);
    }
  }

  /**
   * Request-level errors skip parsing and go to the listener as they are.
   */
  @Override public void onError(Request request, ApiException error) {
    listener.onError(error);
  }
  
}
