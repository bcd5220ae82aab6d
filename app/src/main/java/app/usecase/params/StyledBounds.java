/*
 * Bounds plus text and styling; alignX, alignY and style default to 2.
 */
package app.usecase.params;

public class StyledBounds extends Bounds {
    public int alignY = 2;
    public String text;
    public int alignX = 2;
    public int style = 2;
    public String fontName;
    public int size;
    public int color;
    public int outline;
    public int shadow;
}
