/*
 * Orders uploads for display, first by a rank taken from the status ordinal and then by newest
 * update.
 */
package myuploads.data;

import app.item.model.Item;

import java.util.Comparator;

public class MyUploadsComparator implements Comparator<Item> {

    public MyUploadsComparator(MyUploadsRepository repository) {
    }

    @Override
    public int compare(Item lhs, Item rhs) {
        // Status ordinals 1 and 2 rank above every other status
        int lhsValue;
        switch (lhs.getStatus().ordinal()) {
            case 1: lhsValue = 1; break;
            case 2: lhsValue = 2; break;
            default:  lhsValue = 0; break;
        }
        int rhsValue;
        switch (rhs.getStatus().ordinal()) {
            case 1: rhsValue = 1; break;
            case 2: rhsValue = 2; break;
            default:  rhsValue = 0; break;
        }
        // The higher rank sorts first, so ordinal 2 comes before 1. For example, lhs 1 and rhs 2
        // gives 2 - 1 = 1, which puts rhs first.
        int result = rhsValue - lhsValue;
        if (result == 0) {
            // Signum reduces the difference to -1, 0 or 1, so the item with the later update sorts
            // first.
            result = (int) Math.signum(rhs.getUpdatedAt() - lhs.getUpdatedAt());
        }
        return result;
    }
}
