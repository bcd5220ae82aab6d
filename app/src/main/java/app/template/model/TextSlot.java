/*
 * Text box with its hint, text, alignment codes and four colors. Because the class has a
 * no-argument constructor, the field initializers run when Gson builds it, so keys missing from
 * the JSON keep these defaults.
 */
package app.template.model;

import com.google.gson.annotations.SerializedName;

public class TextSlot extends NormalizedRect {

    @SerializedName("hint")
    public String hint;

    @SerializedName("text")
    public String text;

    @SerializedName("innerGravity")
    public int innerGravity;

    /**
     * Default 2 matches the value normalizeAlignment gives any code other than 1 or 3.
     */
    @SerializedName("verticalAlignment")
    public int verticalAlignment = 2;

    @SerializedName("horizontalAlignment")
    public int horizontalAlignment = 2;

    /**
     * Colors are stored as packed ARGB ints from ColorPalette, not as strings.
     */
    @SerializedName("textBorderColorInt")
    public int textBorderColor = ColorPalette.BLACK;

    @SerializedName("textFillColorInt")
    public int textFillColor = ColorPalette.WHITE;

    @SerializedName("hintBorderColorInt")
    public int hintBorderColor = ColorPalette.TRANSLUCENT_BLACK;

    @SerializedName("hintFillColorInt")
    public int hintFillColor = ColorPalette.TRANSLUCENT_WHITE;

}
