/*
 * Wraps the ApiResponseParser that checks response status and reads JSON bodies.
 */
package favorites.sync;

import app.feed.data.ApiResponseParser;

public class SyncClientHolder {
  public final ApiResponseParser client;

  public SyncClientHolder(ApiResponseParser client) {
    this.client = client;
  }
}
