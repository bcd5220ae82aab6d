package app.story.frame;

/**
 * Declares no members, and neither does Bounds, so implementers take on no obligations here.
 */
public interface Frame {
    interface Bounds {
    }

    /** Marker for a load's result receiver (see TemplateLoadTask.Callback). */
    interface Listener {
    }
}
