/*
 * Maps API JSON into Comment objects. parseComment reads the object under "comment", and
 * parseComments reads the array under "comments". Both use the already-parsed JSONObject on the
 * response when there is one; otherwise they parse the raw body. Both pass each object to
 * parseCommentObject, which also recurses into nested replies. A JSON error at the top level
 * becomes an ApiException, while a bad single entry is skipped as null.
 */
package app.comments.remote;

import app.comment.model.Comment;
import app.core.error.ApiException;
import app.core.request.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentParser {
    public Comment parseComment(ApiResponse paramApiResponse)
            throws ApiException {
        try {
            Object localObject;
            // Reusing the parsed JSON avoids parsing the body a second time; if json is a
            // JSONArray or null, the body must itself hold a JSON object.
            if ((paramApiResponse.json instanceof JSONObject)) {
                localObject = (JSONObject) paramApiResponse.json;
            } else {
                localObject = new JSONObject(paramApiResponse.body);
            }
            // If the "comment" object lacks a required field, parseCommentObject returns null, so
            // the caller can receive a null Comment without any exception.
            localObject = parseCommentObject(((JSONObject) localObject).getJSONObject("comment"));
            return (Comment) localObject;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            // Every top-level JSON error becomes the same ApiException code, so callers cannot
            // tell a malformed body from a missing key.
            throw new ApiException(3018);
        }
    }


    public List<Comment> parseComments(ApiResponse paramApiResponse)
            throws ApiException {
        try {
            Object localObject;
            if ((paramApiResponse.json instanceof JSONObject)) {
                localObject = (JSONObject) paramApiResponse.json;
            } else {
                localObject = new JSONObject(paramApiResponse.body);
            }
            localObject = ((JSONObject) localObject).getJSONArray("comments");
            // Sized to the array length, which is the upper bound once invalid entries are
            // dropped.
            ArrayList<Comment> localArrayList = new ArrayList<>(((JSONArray) localObject).length());
            for (int i = 0; i < ((JSONArray) localObject).length(); i++) {
                Comment localComment = parseCommentObject(((JSONArray) localObject).getJSONObject(i));
                // Null marks an entry missing a required field; skipping it keeps the rest, so
                // [valid, invalid, valid] yields two comments.
                if (localComment != null) {
                    localArrayList.add(localComment);
                }
            }
            return localArrayList;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
            throw new ApiException(3018);
        }
    }


    /**
     * Fields read with getLong/getInt/getString (id, item_id, comment, votes, pvotes, timestamp)
     * are required, and any of them missing makes the whole entry null. Fields read with opt
     * methods fall back to defaults.
     */
    public Comment parseCommentObject(JSONObject paramJSONObject) {
        Comment localComment;
        try {
            localComment = new Comment();
            localComment.id = paramJSONObject.getLong("id");
            // The field named timestamp receives the item_id value; the server timestamp goes to
            // lastUpdate below.
            localComment.timestamp = paramJSONObject.getLong("item_id");
            Object localObject;
            // An explicit JSON null maps to Java null, because optString alone would return the
            // text "null".
            if (paramJSONObject.isNull("username")) {
                localObject = null;
            } else {
                localObject = paramJSONObject.optString("username");
            }
            // The field named text holds the username, author holds user_avatar, and avatarUrl
            // holds the comment body.
            localComment.text = ((String) localObject);
            if (paramJSONObject.isNull("user_avatar")) {
                localObject = null;
            } else {
                localObject = paramJSONObject.optString("user_avatar");
            }
            localComment.author = ((String) localObject);
            localComment.avatarUrl = paramJSONObject.getString("comment");
            // Any non-zero voted value counts as true; an absent value counts as 0, i.e. false.
            localComment.pinned = (paramJSONObject.optInt("voted", 0) != 0);
            localComment.votes = paramJSONObject.getInt("votes");
            localComment.positiveVotes = paramJSONObject.getInt("pvotes");
            // Converts seconds to milliseconds, e.g. 1500 becomes 1500000.
            localComment.lastUpdate = (paramJSONObject.getLong("timestamp") * 1000L);
            localComment.maxReplies = paramJSONObject.optInt("reply_count");
            // Defaults to true when is_available is absent, while liked defaults to false when
            // is_editable is absent.
            localComment.disliked = paramJSONObject.optBoolean("is_available", true);
            localComment.liked = paramJSONObject.optBoolean("is_editable", false);
            // A missing parent_id becomes -1, and a missing root_parent_id falls back to that same
            // parent value.
            localComment.parentId = paramJSONObject.optLong("parent_id", -1L);
            localComment.threadId = paramJSONObject.optLong("root_parent_id", localComment.parentId);
            localComment.hidden = paramJSONObject.optBoolean("by_item_uploader", false);
            // Replies are parsed with the same rules recursively, so a reply missing a required
            // field is dropped while its siblings are kept.
            if (paramJSONObject.has("replies")) {
                JSONArray localJSONArray = paramJSONObject.getJSONArray("replies");
                for (int i = 0; i < localJSONArray.length(); i++) {
                    // A reply entry that is not an object is skipped silently and does not discard
                    // the parent.
                    try {
                        localObject = parseCommentObject(localJSONArray.getJSONObject(i));
                        if (localObject != null) {
                            localComment.addReply((Comment) localObject);
                        }
                    } catch (JSONException localJSONException) {
                    }
                }
            }
            return localComment;
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        // Reached only after a JSON error on a required field.
        return null;
    }
}
