package app.story.frame;

/**
 * Declares no members, and neither does Bounds, so implementers take on no obligations here.
 */
public interface Frame {
    interface Bounds {
    }
}
