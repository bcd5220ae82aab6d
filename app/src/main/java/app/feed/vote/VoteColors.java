/*
 * Holds the fixed RGB colours used for clearly positive and clearly negative vote ratios.
 */
package app.feed.vote;

import android.graphics.Color;

public class VoteColors {

    public static final int positiveColor = Color.rgb(177, 222, 40);
    public static final int negativeColor = Color.rgb(205, 59, 59);
}
