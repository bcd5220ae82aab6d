package app.feed.notification.data;

import app.core.request.RequestExecutor;

/**
 * Holds the request executor and the parser used for feed requests.
 */
public class FeedRequestConfig 
  implements NotificationSource {   

  public FeedRequestConfig(String accountId, RequestExecutor requestManager, FeedParser parser){ 
    this.requestManager = requestManager;
    this.parser = parser;
  }

  public static int counter = 0;


  /**
   * Both listeners reach the parser through this config, so requests built from one config share a
   * single FeedParser.
   */
  public final RequestExecutor requestManager;
  public final FeedParser parser;

}
