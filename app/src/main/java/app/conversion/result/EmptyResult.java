/*
 * ResultBase subtype with no fields of its own, carrying no data.
 */
package app.conversion.result;

public class EmptyResult extends ResultBase {
    public EmptyResult() {}
}
