/*
 * Empty interface whose only member is the empty nested Colors.
 */
package app.story.theme;

public interface Theme {
    interface Colors {
    }
}
