/*
 * Holds a Context for ContextProvider users; NetworkClientFactory passes it the application
 * context.
 */
package app.di;

import android.content.Context;

import app.core.request.ContextProvider;

public class AppContextSource implements ContextProvider {

    public final Context context;

    public AppContextSource(Context context) {
        this.context = context;
    }
}
