/*
 * Adapts a ContextHolder to the NotificationHost interface by keeping it in a public final field.
 */
package b.f.m.a0.context;

import app.notification.model.NotificationFactory;

public class ContextAwareWrapper implements NotificationFactory.NotificationHost {
    public final ContextHolder holder;

    public ContextAwareWrapper(final ContextHolder context) {
        this.holder = context;
    }
}
