/*
 * Time windows for top lists; TopFragment stores the ordinal, so the order of these constants
 * matters.
 */
package app.gallery.top;

public enum Period
{
    DAY,
    WEEK,
    MONTH,
    EVER
}
