/*
 * Keeps the pager's item list and decides where loaded banners go. loadNextAd runs one banner
 * request at a time, guarded by the loading flag it shares with AdLoadListener. On success,
 * AdLoadListener takes a slot from computeNextPosition, calls insertAd, then clears the flag. An
 * item counts as occupied when it holds an ad or is a placeholder, and the lookup methods search
 * for unoccupied ones.
 */
package app.ads.controller.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ads.BannerAdUnit;
import app.ads.CustomBannerAd;
import app.ads2.AdConfigManager;

import com.mopub.mobileads.MoPubView;
import app.ads.controller.AdRequest2;

import java.util.ArrayList;
import java.util.List;

public class AdListController {

  public final AdConfigManager manager;
  public final List<Item> items = new ArrayList<>();
  public int rangeEnd;
  public int rangeStart;
  public final Context context;
  public final Options options;
  public Listener listener;
  public int selectedIndex = -1;
  public boolean loading;
  public boolean paused = false;
  public boolean adsEnabled;
  /** Content pages the pager last laid out. */
  public int contentCount;
  /** Whether the pager carries the rate-app page. */
  public boolean rateAppEnabled;

  public AdListController(Activity activity, Options options) {
    this.manager = AdConfigManager.getInstance(activity);
    this.options = options;
    adsEnabled = options.enabled && manager.shouldShowAds();
    this.context = activity;
  }

  /**
   * Starts a banner for the next ad page while ads are on, not paused and none is loading;
   * AdLoadListener splices it in once it has loaded.
   */
  public void loadNextAd() {
    if (!adsEnabled || loading || paused) return;
    // Set before the request so later calls return early until AdLoadListener clears it on load or
    // failure.
    loading = true;
    CustomBannerAd ad = new CustomBannerAd(true, MoPubView.MoPubAdSize.HEIGHT_90, manager.getRefreshInterval());
    ad.loadAd(context, new BannerAdUnit("YOUR_MOPUB_AD_UNIT_ID"), new AdLoadListener(this, ad));
  }

  public static void removeFromParent(View view) {
    if (view == null) return;
    if (view.getParent() == null) return;
    if (!(view.getParent() instanceof ViewGroup)) return;
    ((ViewGroup) view.getParent()).removeView(view);
  }

  /**
   * Stops refresh, drops the listener and destroys the banner, then detaches its view; items
   * without an ad are untouched. The banner must be a CustomBannerAd or the cast throws.
   */
  public final void releaseItem(Item item) {
    if (item.ad != null) {
      CustomBannerAd ad = (CustomBannerAd) item.ad.ad;
      ad.active = false;
      ad.cancelRefresh();
      ad.loading = false;
      ad.listener = null;
      ad.destroyView();

      removeFromParent(((CustomBannerAd) item.ad.ad).adView);
    }
  }

  public final int computeNextPosition() {
    int adsEnd = rangeEnd;
    int size = items.size();
    int lastAdIndex = -1;
    for (int i = size - 1; i >= 0; i--) {
      Item item = items.get(i);
      if (Item.hasAd(item)) {
        lastAdIndex = i;
        break;
      }
    }
    // With defaults firstOffset 6 and interval 10: with no ads and rangeEnd 9 the result steps 6,
    // then 16, the first value of at least 11; an ad at index 20 gives 30 at once. A non-positive
    // interval would loop forever, and a result past the list end is rejected by insertAd.
    int base = lastAdIndex < 0 ? 0 : lastAdIndex + options.interval;
    int firstAllowedIndex = Math.max(options.firstOffset, base);
    int startIndex = firstAllowedIndex;
    // step on by the interval until the position is at least two past the range end
    while (startIndex < adsEnd + 2) {
      startIndex += options.interval;
    }
    return startIndex;
  }

  public int findNearestAdPosition(int position) {
    // Returns an empty item's position field, not its index: the item at position if empty, else
    // the nearest empty one before it, else 0.
    if (position >= items.size()) return position;
    Item next = items.get(position);
    if (Item.isEmpty(next)) return next.position;
    for (int i = position - 1; i >= 0; i--) {
      Item item = items.get(i);
      if (Item.isEmpty(item)) {
        return item.position;
      }
    }
    return 0;
  }

  public int findAdPosition(int startIndex) {
    for (int i = startIndex; i < items.size(); i++) {
      Item item = items.get(i);
      if (Item.isEmpty(item) && (item.position == startIndex)) {
        return i;
      }
    }
    return -1;
  }

  public boolean isAdAt(int position) {
    if (position < 0 || position >= items.size()) return false;
    Item item = items.get(position);
    return Item.hasAd(item) || item.placeholder;
  }

  public final boolean insertAd(AdRequest2 adRequest, int position) {
    // Only existing indexes pass, so an empty list or the end index fails; the new item shifts
    // later ones up and keeps position 0.
    boolean success = position >= 0 && position < items.size();
    if (!success) return false;
    List<Item> list = items;
    Item item = new Item();

    item.ad = adRequest;
    list.add(position, item);
    return true;
  }

  public static final class Item {
    public int position;
    public boolean placeholder;
    public AdRequest2 ad;

    public static boolean isEmpty(Item item) {
      return item.ad == null && !item.placeholder;
    }

    public static boolean hasAd(Item item) {
      return item.ad != null;
    }
  }

  public interface Listener {

  }

  public static class Options {
    public int firstOffset = 6;
    public int interval = 10;
    public int minimumPosition = 0;
    public boolean enabled = true;
  }
}
