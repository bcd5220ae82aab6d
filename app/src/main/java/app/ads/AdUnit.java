/*
 * Immutable holder of one ad unit id, which the ad views use when they load.
 */
package app.ads;

public class AdUnit {

    public final String adUnitId;

    public AdUnit(final String adUnitId) {
        this.adUnitId = adUnitId;
    }

}
