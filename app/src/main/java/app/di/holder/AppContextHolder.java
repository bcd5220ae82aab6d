/*
 * Holds the application context and the TextSource settings that TemplateLoadTask hands to
 * TemplateNormalizer; a null context is rejected, and settings are kept as given.
 */
package app.di.holder;

import android.content.Context;

import app.template.model.TextSource;

public class AppContextHolder {
    public final Context appContext;
    public final TextSource settings;

    public AppContextHolder(Context context, TextSource settings) {
        if (context == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        this.appContext = context.getApplicationContext();
        this.settings = settings;
    }
}
