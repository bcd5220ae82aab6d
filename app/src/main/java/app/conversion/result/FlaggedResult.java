/*
 * ResultBase subtype with one mutable flag that starts false.
 */
package app.conversion.result;

public class FlaggedResult extends ResultBase {
    public boolean flag;

    public FlaggedResult() {}
}
