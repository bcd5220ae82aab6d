/*
 * Feeds a ViewPager whose pages mix gallery items with ad pages and an optional rate-app page. The
 * page layout lives in pageState.items: empty entries are content slots, placeholder entries are
 * the rate-app page, and the rest hold ads. findNearestAdPosition maps a page index to a content
 * index and findAdPosition maps back. notifyDataSetChanged rebuilds that list to match items, and
 * viewPositions lets getItemPosition move existing content views to their new pages. pageState
 * must be assigned before the pager calls any method other than isEmpty.
 */
package app.gallery.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zalvarex.mediation.networks.mopub.CustomMoPubView;
import com.zalvarex.memedroid.rateapp.view.SuggestRateAppViewImpl;
import com.zalvarex.memedroidpro.R;

import app.ads.CustomBannerAd;
import app.ads.controller.listener.AdListController;
import app.ads.controller.listener.ControllerListener;
import app.gallery.model.GalleryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GalleryPagerAdapter extends PagerAdapter implements AdListController.Listener {

    public final List<GalleryItem> items = new ArrayList<>();
    public final ItemRenderer renderer;
    public AdListController pageState;
    public PageListener pageListener;
    /**
     * Only content views are recorded, each mapped to its item id; ad and rate-app views are
     * absent, so getItemPosition reports them as POSITION_NONE and the pager recreates them after
     * each data change.
     */
    public final Map<View, Long> viewPositions = new HashMap<>();

    public ItemRenderer.RenderListener callback;

    public GalleryPagerAdapter(ItemRenderer renderer) {
        // Turns a finished item load into onItemVisible for the page listener; start and error
        // events are ignored.
        this.callback = new ItemRenderer.RenderListener() {
            @Override
            public void onStartLoad() {
            }

            @Override
            public void onItemLoaded(GalleryItem item, int pos) {
                PageListener listener = pageListener;
                if (listener == null) {
                    return;
                }

                listener.onItemVisible(pos);
            }

            @Override
            public void onItemLoadError() {
            }
        };
        this.renderer = renderer;
        this.renderer.setListener(callback);
    }

    public boolean isEmpty() {
        return items.size() == 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        viewPositions.remove(object);

        if (pageState.isAdAt(position)) {
            AdListController.Item item = pageState.items.get(position);
            if (AdListController.Item.hasAd(item)) {
                Objects.requireNonNull(item.ad);
            }
        } else {
            // Content pages are handed back to the renderer with their content index, not their
            // page index.
            int nearestPosition = pageState.findNearestAdPosition(position);
            renderer.onViewRecycled(view, nearestPosition);
        }
    }

    @Override
    public int getCount() {
        return pageState.items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        Long id = viewPositions.get(object);
        if (id == null) {
            return POSITION_NONE;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                // Turns the matching item's content index into its current page index; a negative
                // result falls through to POSITION_NONE.
                int adjustedPositon = pageState.findAdPosition(i);
                if (adjustedPositon >= 0) {
                    return adjustedPositon;
                }
            }
        }

        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup parent, int position) {
        View view;
        if (pageState.isAdAt(position)) {
            Context ctx = parent.getContext();
            AdListController pageState = this.pageState;
            AdListController.Item item = pageState.items.get(position);
            if (item.placeholder) {
                ControllerListener listener = new ControllerListener(pageState);
                view = LayoutInflater.from(ctx).inflate(R.layout.page_rateapp, null, false);
                SuggestRateAppViewImpl.SuggestRateAppViewHolder holder = new SuggestRateAppViewImpl.SuggestRateAppViewHolder(view);
                new SuggestRateAppViewImpl(holder, listener);
            } else {
                view = LayoutInflater.from(ctx).inflate(R.layout.page_basic_gallery_native_ad, null, false);
                ViewGroup nativeAdContainer = (ViewGroup) view.findViewById(R.id.page_native_ad_container);

                CustomMoPubView adView = ((CustomBannerAd) item.ad.ad).adView;
                // A view can have only one parent, so the banner view is detached from any earlier
                // page before being added here.
                AdListController.removeFromParent(adView);
                nativeAdContainer.addView(adView);
            }
        } else {
            int nearestPosition = pageState.findNearestAdPosition(position);
            GalleryItem item = items.get(nearestPosition);
            // The renderer receives the page position, which the image binder reports back through
            // onItemLoaded.
            view = renderer.createView(item, parent, position);
            viewPositions.put(view, item.getId());
        }

        parent.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        AdListController pageState = this.pageState;
        int itemCount = items.size();
        // When content shrank, the ad range end is reset and the walk below recomputes it from the
        // ad pages it passes.
        if (pageState.contentCount > itemCount) {
            pageState.rangeEnd = 0;
        }
        pageState.contentCount = itemCount;

        // walk the page list until every content item has a slot
        int missing = itemCount;
        int index = 0;
        int contentIndex = 0;
        boolean hasRateApp = false;
        while (true) {
            // The walk ends either when the page list runs out (index becomes -1 and missing
            // counts the content slots still needed) or when every item has a slot (index stays at
            // the first page past the last needed slot).
            if (index >= pageState.items.size()) {
                index = -1;
                break;
            }
            if (contentIndex >= itemCount) {
                break;
            }
            AdListController.Item item = pageState.items.get(index);
            if (AdListController.Item.isEmpty(item)) {
                missing--;
                contentIndex++;
            } else if (item.placeholder) {
                hasRateApp = true;
            } else {
                pageState.rangeEnd = index;
            }
            index++;
        }

        // Example: one item with pages [content, ad, content] stops at index 1, so pages 2 and 1
        // are removed from the end and passed to releaseItem. With zero items the walk stops at
        // index 0 and every page goes.
        if (index >= 0) {
            // drop the pages past the last content item
            for (int i = pageState.items.size() - 1; i >= index; i--) {
                pageState.releaseItem(pageState.items.remove(i));
            }
        } else if (missing > 0) {
            // Example: three items with pages [content, ad, content] run out at index 3 with one
            // slot missing, so one empty entry with position 2 is appended.
            for (int i = 0; i < missing; i++) {
                AdListController.Item item = new AdListController.Item();
                item.position = contentIndex;
                pageState.items.add(item);
                contentIndex++;
            }
        }

        // the rate-app page goes into slot 25
        if (pageState.rateAppEnabled) {
            // Inserted only when the list has more than 25 pages, making it the 26th page; an
            // existing one is left where it is.
            if (!hasRateApp && 25 < pageState.items.size()) {
                AdListController.Item item = new AdListController.Item();
                item.placeholder = true;
                pageState.items.add(25, item);
            }
        } else if (hasRateApp) {
            for (int i = 0; i < pageState.items.size(); i++) {
                if (pageState.items.get(i).placeholder) {
                    pageState.items.remove(i);
                    break;
                }
            }
        }
        super.notifyDataSetChanged();
    }

    public interface PageListener {

        void onItemVisible(int pos);
    }
}
