/*
 * Mutable holder for a single int count, starting at 0.
 */
package app.conversion.result;

public class Counter {
    public int count;

    public Counter() {
    }
}
