/*
 * Decides whether a comment belongs to the signed-in user by comparing the session username with
 * the comment's text field, ignoring case.
 */
package app.comments.ui;

import android.content.Context;

import app.account.AccountService;
import app.account.UserSession;
import app.comment.model.Comment;

public class CurrentUserChecker implements CommentBinder.CurrentUserPredicate {
    public final Context appContext;

    public CurrentUserChecker(Context appContext) {
        // Only the application context is kept, so the checker holds no activity.
        this.appContext = appContext.getApplicationContext();
    }

    public boolean isAuthor(Comment comment) {
        String currentUserId = ((UserSession) AccountService.Provider.getInstance(appContext).getSession()).getUsername();
        // With no username, no comment counts as the user's own.
        if (currentUserId == null) return false;
        return currentUserId.equalsIgnoreCase(comment.text);
    }
}
