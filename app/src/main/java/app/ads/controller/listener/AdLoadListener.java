/*
 * Handles the result of one banner load from AdListController.loadNextAd: success places the
 * banner and refreshes the pager, and both outcomes clear the loading flag.
 */
package app.ads.controller.listener;

import android.view.View;

import app.ads.AdError;
import app.ads.BannerAd;
import app.ads.controller.AdRequest2;
import app.gallery.pages.GalleryPagerAdapter;

public class AdLoadListener implements BannerAd.BannerListener {

  public final AdListController controller;
  public final BannerAd ad;

  public AdLoadListener(AdListController controller, BannerAd ad) {
    this.controller = controller;
    this.ad = ad;
  }

  @Override
  public void onBannerLoaded(View view) {
    if (!controller.loading) return;
    AdRequest2 request = new AdRequest2(ad);

    int firstPos = controller.computeNextPosition();
    // Truncation gives 0 to minimumPosition minus 1. The default 0 means only firstPos is tried;
    // with 3 and firstPos 16, an index from 16 to 18 is tried before 16.
    int deltaPos = (int) (Math.random() * controller.options.minimumPosition);
    int randomPos = firstPos + deltaPos;

    boolean added = false;
    if (firstPos != randomPos) {
      added = controller.insertAd(request, randomPos);
    }
    if (!added) {
      added = controller.insertAd(request, firstPos);
    }

    if (added && controller.listener != null) {
      ((GalleryPagerAdapter) controller.listener).notifyDataSetChanged();
    }

    controller.loading = false;
  }

  @Override
  public void onBannerFailed(AdError error) {
    controller.loading = false;
  }
}
