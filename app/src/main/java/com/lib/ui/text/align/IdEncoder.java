package com.lib.ui.text.align;

/**
 * Turns a text-box alignment code (1 left/top, 2 middle, 3 right/bottom) into the case used by
 * TextStyler.toAlignment: 1 for middle, 2 for the far side, 0 for the near side.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static int encode(int code) {
        switch (code) {
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }
}
