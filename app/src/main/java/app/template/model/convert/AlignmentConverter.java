/*
 * Converts an encoded gravity id to the model's alignment number by switching on the ordinal
 * IdEncoder gives for it.
 */
package app.template.model.convert;

import app.util.IdEncoder;

public class AlignmentConverter {

    public final PlainConverter plainConverter;

    public AlignmentConverter() {
        plainConverter = new PlainConverter();
    }

    /**
     * Always returns 1, 2 or 3; only encoded values 0 and 2 give an edge.
     */
    public final int toModelAlignment(int gravity) {
        switch (IdEncoder.ordinal(gravity)) {
            case 0:
                return 1;
            case 2:
                return 3;
            // Ordinal 1 and any unmatched ordinal, such as 5, give the middle value 2.
            default:
                return 2;
        }
    }

}
