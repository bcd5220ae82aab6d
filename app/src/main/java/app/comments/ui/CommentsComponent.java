/*
 * Single process-wide CommentsComponent, created lazily by double-checked locking on a volatile
 * field. The context of the first caller builds it, and contexts from later callers are ignored.
 */
package app.comments.ui;

import android.content.Context;

import app.comments.CommentsServiceBase;
import app.core.error.ErrorMessageProvider;

public class CommentsComponent extends CommentsServiceBase {
    public static volatile CommentsComponent instance = null;

    public CommentsComponent(Context context) {
        super(context);
    }

    public static CommentsComponent getInstance(Context context) {

        if (instance != null) return instance;

        synchronized (CommentsComponent.class) {
            if (instance != null) return instance;

            instance = new CommentsComponent(context);
            return instance;
        }
    }

    @Override
    public ErrorMessageProvider createRequestFactory() {
        // Builds the app.di ErrorMessageProvider from the component's context and returns it as
        // the core ErrorMessageProvider type.
        return new app.di.ErrorMessageProvider(context);
    }
}
