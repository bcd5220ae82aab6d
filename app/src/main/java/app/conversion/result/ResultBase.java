/*
 * Empty common supertype that the result classes in this package extend.
 */
package app.conversion.result;

public class ResultBase {
}
