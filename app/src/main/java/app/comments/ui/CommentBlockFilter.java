/*
 * Filters comments by comparing each comment's text, ignoring case, against the usernames in the
 * ignore list. That list is read once, in the constructor, into a lowercase set, so each check is
 * a single hash lookup.
 */
package app.comments.ui;

import android.content.Context;

import app.comment.model.Comment;
import app.comment.presenter.CommentFilter;
import app.ignore.IgnoredUser;
import app.ignore.RalbeRaComponent;
import app.ignore.RalbeRaManager;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class CommentBlockFilter implements CommentFilter {

    public final Context context;
    public final RalbeRaComponent blockedStore;
    public Set<String> blockedNames = new HashSet<>();

    public CommentBlockFilter(Context context) {
        this.context = context.getApplicationContext();
        blockedStore = RalbeRaComponent.ManagerHolder.getInstance(this.context);
        for (IgnoredUser user : ((RalbeRaManager) blockedStore).getRalbeRa()) {
            // Names are lowercased with Locale.US, and so is the text in accepts, so matching does
            // not depend on the device's locale.
            blockedNames.add(user.username.toLowerCase(Locale.US));
        }
    }

    // Rejects comments written by ignored users
    @Override
    public boolean accepts(Comment comment) {
        // A comment with no text is always accepted.
        if (comment.text == null) {
            return true;
        } else if (blockedNames.contains(comment.text.toLowerCase(Locale.US))) {
            return false;
        }
        return true;
    }
}
