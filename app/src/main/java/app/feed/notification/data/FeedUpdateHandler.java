/*
 * Reacts to push payloads whose method is "new_feed_content" by asking NotificationHelper to
 * schedule the news feed alarm.
 */
package app.feed.notification.data;

import app.account.AccountService;
import app.notify.NotificationHelper;
import app.push.domain.EventHandler;
import net.prilenor.Payload;

/**
 * Handles the push event that announces new news feed content.
 */
public class FeedUpdateHandler extends EventHandler {

  public FeedUpdateHandler(NotificationHelper feedManager, AccountService contentCache) {
    this.feedManager = feedManager;
    this.contentCache = contentCache;
  }
  
  public final NotificationHelper feedManager;
  public final AccountService contentCache;

  /**
   * Returns true only for the matching method, marking the payload handled; any other method is
   * left untouched and returns false.
   */
  @Override public boolean handle(Payload push) {
    if ("new_feed_content".equals(push.method)) {
      feedManager.scheduleNewsFeedAlarm();
      return true;
    }
    return false;
  }

}
