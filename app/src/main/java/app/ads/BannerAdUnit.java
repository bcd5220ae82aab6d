/*
 * Ad unit type accepted by banner loads; it adds nothing to AdUnit.
 */
package app.ads;

public class BannerAdUnit extends AdUnit {

    public BannerAdUnit(String adUnitId) {
        super(adUnitId);
    }

}
