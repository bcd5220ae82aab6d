/*
 * Wraps a loaded BannerAd so AdListController can keep it in a list item.
 */
package app.ads.controller;

import app.ads.BannerAd;

public class AdRequest2 {

  public final BannerAd ad;

  public AdRequest2(BannerAd ad) {
    this.ad = ad;
  }
}
