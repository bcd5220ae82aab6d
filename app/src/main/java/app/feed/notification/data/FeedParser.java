/*
 * Turns notification feed JSON into model objects: parseFeed builds a FeedState from a pinned page
 * plus one EntryPage per day, and parseCounts builds per-type PageCounts from an ApiResponse. Both
 * page builders hand each raw item to parseEntry, which dispatches on the "type" string to an
 * Entry subclass, fills shared fields through applyCommonFields and, for item-based types,
 * applyItemFields. Unknown or malformed items come back as null so callers simply skip them. Parse
 * errors inside a page or item are logged and contained, while a missing day list aborts the whole
 * feed.
 */
package app.feed.notification.data;

import app.core.error.ApiException;
import app.core.request.ApiResponse;
import app.feed.model.CommentEntry;
import app.feed.model.CommentItem;
import app.feed.model.Entry;
import app.feed.model.EntryPage;
import app.feed.model.FeedState;
import app.feed.model.ImageEntry;
import app.feed.model.OtherEntry;
import app.feed.model.PageCounts;
import app.feed.model.SocialEntry;
import app.feed.model.SubscriptionEntry;
import app.feed.model.UserContentItem;
import app.feed.model.UserContentItemWithCount;
import app.util.IntentRouter;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedParser {

  /**
   * Throws JSONException only when "entries_by_day" is missing or not an array, or a day is not an
   * object; errors inside a single day drop that day alone.
   */
  public FeedState parseFeed(JSONObject response) throws JSONException {
    FeedState feedState = new FeedState();

    // Server seconds become milliseconds, so 5 becomes 5000; a missing value yields 0.
    feedState.latestTimestamp = response.optLong("server_timestamp") * 1000;
    
    // Null when the key is absent or when no pinned item parses.
    feedState.pinnedPage = parsePinnedEntries(response.optJSONArray("pinned_entries"));

    JSONArray days = response.getJSONArray("entries_by_day");
    for (int j = 0; j < days.length(); j++) {
      JSONObject pageJson = days.getJSONObject(j);
      EntryPage newPage = null;
      try {
        newPage = new EntryPage();
        newPage.pageNumber = pageJson.getInt("days_ago");

        JSONArray feedArray = pageJson.getJSONArray("entries");

        for (int i = 0; i < feedArray.length(); i++) {
          JSONObject json = feedArray.getJSONObject(i);
          Entry entry = parseEntry(json);
          if (entry != null) {
            newPage.entries.add(entry);
          }
        }

        if (newPage.entries.isEmpty()) {  // empty pages are dropped
          newPage = null;
        }
      } catch (JSONException e) {
        e.printStackTrace();
        newPage = null;
      }
      
      if (newPage != null) {
        feedState.pages.add(newPage);
      }
    }

    return feedState;
  }
  
  // Parses the pinned entries into a page, or returns null if there are none.
  private EntryPage parsePinnedEntries(JSONArray feedArray) {
    if (feedArray == null) {
      return null;
    }
    try {
      EntryPage newPage = new EntryPage();
      // -1 keeps the pinned page apart from the pages numbered by "days_ago".
      newPage.pageNumber = -1;

      for (int i = 0; i < feedArray.length(); i++) {
        JSONObject json = feedArray.getJSONObject(i);
        Entry entry = parseEntry(json);
        if (entry != null) {
          newPage.entries.add(entry);
        }
      }
      if (newPage.entries.isEmpty()) {  // empty pages are dropped
        newPage = null;
      }
      return newPage;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  
  /**
   * Errors from toJsonObject propagate as ApiException. If "count_by_type" is absent, or present
   * but not an object, countsByType stays empty; individual keys that are missing count as 0.
   */
  public PageCounts parseCounts(ApiResponse response) throws ApiException {
    JSONObject responseObj = toJsonObject(response);
    
    PageCounts counts = new PageCounts();
    int notificationTotal = responseObj.optInt("entry_count");
    try {
      if (responseObj.has("count_by_type")) {
        JSONObject countByType = responseObj.getJSONObject("count_by_type");
        counts.countsByType.put(Entry.EntryType.USER_CONTENT, countByType.optInt("user_content"));
        counts.countsByType.put(
            Entry.EntryType.SUBSCRIPTION_CONTENT, countByType.optInt("subscription_content"));
        counts.countsByType.put(Entry.EntryType.SOCIAL, countByType.optInt("social"));
        counts.countsByType.put(Entry.EntryType.COMMENTS, countByType.optInt("comment"));
        counts.countsByType.put(Entry.EntryType.OTHER, countByType.optInt("other"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return counts;
  }
  
  
  public JSONObject toJsonObject(ApiResponse response) throws ApiException {
    // An already-decoded object on the response is reused; otherwise the raw body is parsed, and a
    // parse failure becomes an ApiException so callers see one error type.
    if (response.json instanceof JSONObject) {
      return (JSONObject) response.json;
    }
    try {
      return new JSONObject(response.body);
    } catch (JSONException e) {
      // 3018: unparseable response
      throw new ApiException(3018);
    }
  }

  
  public final void applyCommonFields(Entry entry, JSONObject json) throws JSONException {
    long createTimestamp = json.optLong("creation_timestamp");
    long updateTimeStamp = json.optLong("update_timestamp");
    json.optBoolean("pinned");
    int count = json.optInt("count");

    // The update time, not the creation time, becomes the entry timestamp, converted from seconds
    // to milliseconds; absent numeric fields read as 0.
    entry.timestamp = updateTimeStamp * 1000;
    entry.imageName = IntentRouter.readString(json, "thumbnail");    
    entry.score = count;
  }
  
  // Applies the fields common to several item-based notifications. 
  public final void applyItemFields(ImageEntry entry, JSONObject json) throws JSONException {
    // A missing "item_ID" leaves id as 0.
    entry.id = json.optLong("item_ID");
    entry.caption = IntentRouter.readString(json, "item_title");
  }


  // Turns a single raw notification server data item into a notification Entry.
  // @returns the Entry, or null if it was invalid in any way.
  public Entry parseEntry(JSONObject json) {
    // Each branch creates the matching Entry subclass before applying fields, so the casts below
    // hold. A missing "type", "top_type" or "message" raises JSONException, which is logged and
    // turns into null just like an unknown type.
    try {
      String type = json.getString("type");
      Entry entry = null;
      if ("item_published".equals(type)) {
        entry = new UserContentItem();
        applyCommonFields(entry, json);
        applyItemFields((UserContentItem) entry, json);
     
      } else if ("subscription_item_published".equals(type)) {
        entry = new SubscriptionEntry();
        applyCommonFields(entry, json);
        applyItemFields((SubscriptionEntry) entry, json);
        ((SubscriptionEntry) entry).userName = IntentRouter.readString(json, "username");

      } else if ("item_reached_top".equals(type)) {
        entry = new UserContentItemWithCount();
        applyCommonFields(entry, json);
        applyItemFields((UserContentItemWithCount) entry, json);
        String topType = json.getString("top_type");
        int topTypeInt;
        // Matching ignores case, so "Week" gives 2; any unrecognised value falls back to 1, the
        // same as "day".
        if ("day".equalsIgnoreCase(topType))
          topTypeInt = 1;
        else if ("week".equalsIgnoreCase(topType))
          topTypeInt = 2;
        else if ("month".equalsIgnoreCase(topType))
          topTypeInt = 3;
        else if ("ever".equalsIgnoreCase(topType))
          topTypeInt = 4;
        else
          topTypeInt = 1;

        ((UserContentItemWithCount) entry).count = topTypeInt;
        json.optInt("position");
        
      } else if ("comment_on_item".equals(type)) {
        entry = new CommentEntry();
        applyCommonFields(entry, json);
        applyItemFields((CommentEntry) entry, json);
        
        // the commenter
        ((CommentEntry) entry).commentText = IntentRouter.readString(json, "commenter_username");
        ((CommentEntry) entry).commentId = json.optLong("comment_ID");
        
      } else if ("comment_reply".equals(type)) {
        entry =  new CommentItem();
        applyCommonFields(entry, json);
        applyItemFields((CommentItem) entry, json);
        
        ((CommentItem) entry).commentText = IntentRouter.readString(json, "commenter_username");
        
        ((CommentItem) entry).author = IntentRouter.readString(json, "parent_text");
        IntentRouter.readString(json, "reply_text");
        json.optLong("parent_ID");
        ((CommentItem) entry).commentId = json.optLong("reply_ID");
        
      } else if ("new_follower".equals(type)) {
        entry = new SocialEntry(); 
        applyCommonFields(entry, json);
        ((SocialEntry) entry).message = IntentRouter.readString(json, "username");
        
      } else if ("custom_message".equals(type)) {
        // this is a generic message entry

        entry = new OtherEntry();
        applyCommonFields(entry, json);
        JSONObject message = json.getJSONObject("message");
        // The message object is keyed by language code; when the device language key is missing or
        // JSON null, the "default" entry is used instead.
        String lang = Locale.getDefault().getLanguage();
        if (!message.isNull(lang)) {
          ((OtherEntry) entry).title = message.getString(lang);
        } else {
          ((OtherEntry) entry).title = IntentRouter.readString(message, "default");
        }
        ((OtherEntry) entry).url = IntentRouter.readString(json, "link_url");
        ((OtherEntry) entry).count = getActionCode(IntentRouter.readString(json, "action"));
        
      } else {
        // Unknown types are ignored.
        return null;
      }

      return entry;

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }
  
  // Converts an action string to its action code; 6 means no action.
  public final int getActionCode(String actionString) {
    // Matching ignores case, so "GO" returns 1; null and "none" share code 6, and any other
    // string, such as "share", falls through to 3.
    if (actionString == null 
        || "none".equalsIgnoreCase(actionString)) {
      return 6;
    } else if ("go".equalsIgnoreCase(actionString)) {
      return 1;
    } else if ("install".equalsIgnoreCase(actionString)) {
      return 2;
    } else if ("more".equalsIgnoreCase(actionString)) {
      return 5;
    } else if ("open".equalsIgnoreCase(actionString)) {
      return 4;
    }

    return 3;
  }
}
