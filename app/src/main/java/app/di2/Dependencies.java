/*
 * Carries the AppContextHolder and TemplateConverter as a Frame; TemplateLoadTask casts its Frame
 * to this type, and ResultDispatcher reaches the converter through RequestBundle.
 */
package app.di2;

import app.template.model.convert.TemplateConverter;
import app.di.holder.AppContextHolder;
import app.story.frame.Frame;

public class Dependencies implements Frame {
    public final AppContextHolder contextHolder;
    public final TemplateConverter converter;

    public static Dependencies instance;

    public Dependencies(AppContextHolder ctxHandler, TemplateConverter converter) {
        this.contextHolder = ctxHandler;
        this.converter = converter;
    }
}
