/*
 * Rectangle edges as floats, the base of TextBounds and StyledBounds.
 */
package app.usecase.params;

public class Bounds {
    public float right;
    public float left;
    public float top;
    public float bottom;
}
