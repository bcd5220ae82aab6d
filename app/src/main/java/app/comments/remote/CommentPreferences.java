/*
 * Implements VoteRequest and holds the default SharedPreferences for the given context; it
 * declares no methods of its own.
 */
package app.comments.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.comment.loader.callback.VoteRequest;

public class CommentPreferences implements VoteRequest {
    public final SharedPreferences preferences;

    public CommentPreferences(Context paramContext) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
    }
}
