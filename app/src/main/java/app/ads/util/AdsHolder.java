/*
 * Has no fields or methods.
 */
package app.ads.util;

public class AdsHolder {
}
