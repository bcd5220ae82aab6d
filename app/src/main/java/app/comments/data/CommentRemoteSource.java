/*
 * Loads a user's comments over HTTP. It posts to a fixed endpoint and lets the parser's response
 * helper check the status and extract the JSON body. It then parses each entry of the comments
 * array and attaches the items array, dropping entries that fail to parse.
 */
package app.comments.data;

import app.comments.model.Comment;
import app.comments.request.CommentLoader;
import app.core.error.ApiException;
import app.core.request.ApiRequest;
import app.core.request.ApiResponse;
import app.core.request.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentRemoteSource implements CommentLoader
{
    private static final String GET_USER_COMMENTS_URI = "https://appv2.service.example/comments/get_user_comments";
    public final RequestExecutor http;
    public final CommentParser parser;

    public CommentRemoteSource(RequestExecutor http, CommentParser parser)
    {
        this.http = http;
        this.parser = parser;
    }

    @Override
    public List<Comment> fetchComments(String userId)
        throws ApiException
    {
        ApiRequest request = new ApiRequest(GET_USER_COMMENTS_URI);
        request.method = "post";
        ApiResponse response = this.http.execute(request);
        CommentParser parser = this.parser;
        parser.services.checkStatus(response);
        JSONObject body = parser.services.getJsonBody(response);
        try
        {
            JSONArray commentsArray = body.getJSONArray("comments");
            // Capacity matches the array, but null results from parseComment are skipped, so the
            // list may end up shorter.
            List<Comment> comments = new ArrayList<Comment>(commentsArray.length());
            for (int i = 0; i < commentsArray.length(); i++)
            {
                Comment comment = parser.parseComment(commentsArray.getJSONObject(i));
                if (comment != null)
                {
                    comments.add(comment);
                }
            }
            // Called only after every comment is parsed, because attachItems removes comments
            // whose item is not in this array.
            parser.attachItems(comments, body.getJSONArray("items"));
            return comments;
        }
        catch (JSONException e)
        {
            // Any JSONException, including a missing comments or items array, is reported as
            // ApiException with code 3018.
            throw new ApiException(3018);
        }
    }
}
