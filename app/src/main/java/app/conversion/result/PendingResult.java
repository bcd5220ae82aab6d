/*
 * ResultBase subtype with no fields, told apart only by its type.
 */
package app.conversion.result;

public class PendingResult extends ResultBase {

    public PendingResult() {}
}
