/*
 * Turns the JSON of a user-comments response into Comment objects. parseComment maps one comment
 * node, then attachItems joins each comment to its item by item id to fill in the title and
 * thumbnail URL, and drops comments whose item is absent. attachItems must run after parsing,
 * since it reads the itemId that parseComment sets. The services field is not used here;
 * CommentRemoteSource calls it to check the response and read its body.
 */
package app.comments.data;

import app.comments.model.Comment;
import app.feed.data.ApiResponseParser;
import app.util.ListUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser
{
    public final ApiResponseParser services;

    public CommentParser(ApiResponseParser services)
    {
        this.services = services;
    }

    /**
     * Returns null instead of throwing when id, timestamp or item_id is missing or not numeric.
     * votes and pvotes default to 0, comment defaults to an empty string, and is_available
     * defaults to true.
     */
    public final Comment parseComment(JSONObject commentNode)
    {
        Comment comment = new Comment();
        try
        {
            comment.id = commentNode.getInt("id");
            // Scaled by 1000 before storing, e.g. 1700000000 becomes 1700000000000, the value
            // later given to the time-ago formatter.
            comment.timestamp = commentNode.getLong("timestamp") * 1000;
            comment.totalVotes = commentNode.optInt("votes");
            comment.positiveVotes = commentNode.optInt("pvotes");
            comment.text = commentNode.optString("comment");
            comment.itemId = commentNode.getLong("item_id");
            comment.available = commentNode.optBoolean("is_available", true);
        }
        catch (JSONException e)
        {
            return null;
        }
        return comment;
    }

    /**
     * Mutates the given list: comments with no matching item are removed through its iterator, so
     * the list must support removal. Entries that are not objects or lack a numeric id are
     * skipped, and with duplicate ids the later item wins.
     */
    public final void attachItems(List<Comment> comments, JSONArray itemsArray)
    {
        long id;
        Map<Long, JSONObject> items = new HashMap<Long, JSONObject>();
        for (int i = 0; i < itemsArray.length(); i++)
        {
            try
            {
                JSONObject itemObject = itemsArray.getJSONObject(i);
                id = itemObject.getLong("id");
                items.put(id, itemObject);
            }
            catch (JSONException e)
            {
            }
        }

        String title;
        String thumbUrl;
        Iterator<Comment> commentIterator = comments.iterator();
        while (commentIterator.hasNext())
        {
            JSONObject item;
            Comment comment = (Comment) commentIterator.next();
            item = items.get(comment.itemId);

            if (item == null)
            {
                commentIterator.remove();
                continue;
            }

            // A missing key and an explicit JSON null both give a null title.
            title = item.isNull("title") ? null : item.optString("title", null);
            if (item.isNull("thumbnail"))
            {
                // Without a thumbnail, derive one from the image url by adding "_thumb_s" before the extension
                thumbUrl = item.isNull("url") ? null : item.optString("url", null);
                if (thumbUrl != null)
                {
                    int lastDot = thumbUrl.lastIndexOf('.');
                    // Only a dot within the last five characters counts as an extension, so ".jpg"
                    // (4) and ".jpeg" (5) qualify; a URL with no dot, or whose last dot is farther
                    // from the end, keeps the plain url as its thumbnail.
                    if (lastDot != -1 && thumbUrl.length() - lastDot <= 5)
                    {
                        StringBuilder builder = new StringBuilder().append(thumbUrl.substring(0, lastDot)).append("_thumb_s");
                        thumbUrl = ListUtils.replace(thumbUrl, lastDot, thumbUrl.length(), builder);
                    }
                }
            }
            else
                thumbUrl = item.optString("thumbnail", null);
            comment.title = title;
            comment.thumbnailUrl = thumbUrl;
        }
    }
}
