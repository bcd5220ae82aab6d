/*
 * Shared base for tasks that send comment text. A subclass is built with options, and the caller
 * sets text and callback. run shortens and normalizes the text, then calls the subclass's submit
 * with mainCallback. mainCallback relays the server's Comment or ApiException to callback on
 * mainExecutor, so subclasses supply only the endpoint and parameters.
 */
package app.comments.action;

import app.core.error.ApiException;
import app.core.task.RunnableExecutor;
import app.comments.CommentCallback;
import app.comment.model.Comment;
import app.comment.loader.callback.CommentRequest;
import java.util.Objects;

public abstract class TextCommentTask implements Runnable
{
    public final RunnableExecutor backgroundExecutor;
    public final RunnableExecutor mainExecutor;
    public final CommentRequest apiClient;
    
    public final CommentOptions options;
    public String text;
    public CommentCallback callback;
    
    public TextCommentTask(RunnableExecutor backgroundExecutor, RunnableExecutor mainExecutor, final CommentRequest apiClient, final CommentOptions options) {
        this.backgroundExecutor = backgroundExecutor;
        this.mainExecutor = mainExecutor;
        this.apiClient = apiClient;
        this.options = options;
    }
    
    public void run() {
        final CommentOptions options = this.options;
        final String text = this.text;
        // A null options throws here; a null text throws at the first length call.
        Objects.requireNonNull(options);
        // Cap the text at 300 characters
        String substring = text;
        if (text.length() > 300) {
            substring = text.substring(0, 300);
        }
        int i = 0;
        int count = 0;
        // Counts newlines across the full original text, not the shortened copy, so breaks beyond
        // character 300 still count.
        while (i < text.length()) {
            int n = count;
            if (text.charAt(i) == '\n') {
                n = count + 1;
            }
            ++i;
            count = n;
        }
        // Texts with more than 4 line breaks get them flattened into spaces
        if (count > 4) {
            // Example: a 500-character text with 5 newlines, all after character 300, is cut to
            // 300 characters and has no newline left to replace.
            substring = substring.replace('\n', ' ');
        }
        this.submit(substring, this.mainCallback);
    }
    
    /**
     * Implementations send the prepared text and report through the given callback.
     */
    public abstract void submit(final String p0, final CommentCallback p1);
    
    public CommentCallback mainCallback = new CommentCallback() {
        @Override
        public void onComment(final Comment comment) {
            TextCommentTask.this.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onComment(comment);
                }
            });
        }

        @Override
        public void onError(final ApiException ex) {
            TextCommentTask.this.mainExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ex);
                }
            });
        }
    };
}
