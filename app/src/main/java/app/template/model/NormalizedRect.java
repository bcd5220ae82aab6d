/*
 * Base rectangle whose edges are fractions of the template area, with 0 to 1 covering it fully, as
 * the normalizer's widening of empty image rects shows.
 */
package app.template.model;

import com.google.gson.annotations.SerializedName;

public class NormalizedRect {

    /**
     * Normalized left.
     */
    @SerializedName("startX")
    public float startX;

    /**
     * Normalized top.
     */
    @SerializedName("startY")
    public float startY;

    /**
     * Normalized right.
     */
    @SerializedName("endX")
    public float endX;

    /**
     * Normalized bottom.
     */
    @SerializedName("endY")
    public float endY;

}
