/*
 * Compares one int obtained through r.o against a fixed list, with each entry offset by factor.
 * The verdict is cached per instance: cachedResult 0 means not yet checked, 1 means valid and -1
 * means invalid. The comparison runs at most once, inside a lock.
 */
package app.integrity;

import android.content.Context;

import b.b.a.m.k.d.r;

public class IntegrityChecker {

    public int cachedResult = 0;
    public final Context context;

    public IntegrityChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static final int[] expectedSignatures = new int[] {
            1778198560,
            -1939660338,
            1977766635
    };
    private static final int factor = 86975;

    public boolean isValid() {
        if (cachedResult == 0) {
            synchronized (this) {
                if (cachedResult == 0) {
                    int result = r.o(context);
                    boolean valid = false;
                    for (int expected : expectedSignatures) {
                        // For example, 1778198560 + 86975 = 1778285535 matches the first entry.
                        if (result == expected + factor) {
                            valid = true;
                            break;
                        }
                    }
                    // a result of 0 is accepted as well
                    if (!valid && result == 0) {
                        valid = true;
                    }

                    cachedResult = valid ? 1 : -1;
                }
            }
        }

        return cachedResult == 1;
    }

}
