/*
 * Bounds carrying a text string and its font name.
 */
package app.usecase.params;

public class TextBounds extends Bounds {
    public String text;
    public String fontName;
}
