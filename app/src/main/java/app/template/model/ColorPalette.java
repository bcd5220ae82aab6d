/*
 * Shared ARGB color constants used as TextSlot defaults; the two-digit prefix joined to the
 * translucent colors supplies an alpha byte, making them partly transparent.
 */
package app.template.model;

import android.graphics.Color;

public class ColorPalette {

    public static final int BLACK = Color.parseColor("#000000");

    public static final int WHITE = Color.parseColor("#FFFFFF");

    public static final int TRANSLUCENT_BLACK = Color.parseColor("#78" + "000000");

    public static final int TRANSLUCENT_WHITE = Color.parseColor("#87" + "ffffff");

}
