/*
 * Pairs the Dependencies with the Frame.Listener to report to; ResultDispatcher casts its target
 * to this type.
 */
package app.di2;

import app.di.holder.ResultCallback2;
import app.story.frame.Frame;

public class RequestBundle implements ResultCallback2 {
    public final Dependencies dependencies;
    public final Frame.Listener listener;

    public RequestBundle(Dependencies dependencies, Frame.Listener callback) {
        this.dependencies = dependencies;
        this.listener = callback;
    }
}
