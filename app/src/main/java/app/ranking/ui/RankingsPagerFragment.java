/*
 * Shows the global and weekly rankings as two tabbed pages of a ViewPager and remembers the last
 * page shown. The selected page is written to the preferences when the view is destroyed and read
 * back on a fresh creation. Tabs are linked to the pager by a posted TabSetupRunnable rather than
 * directly.
 */
package app.ranking.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import app.ranking.data.RankingPreferences;
import app.ui.ViewInitializer;

import com.google.android.material.tabs.TabLayout;
import com.zalvarex.memedroidpro.R;

public class RankingsPagerFragment extends BaseFragment {

    public RankingPreferences preferences;
    public RankingsPagerViews viewHolder;

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferences = new RankingPreferences(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rankings_pager, container, false);
        this.viewHolder = new RankingsPagerViews(root);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The page is read before viewHolder is nulled below; this key must match the one read in
        // onViewCreated.
        this.preferences.preferences.edit()
                .putInt("lrv_1vLjWgAvMZrBCP5ts8seWRzkO9Osrduf", this.viewHolder.pager.getCurrentItem())
                .apply();

        this.viewHolder = null;
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        this.viewHolder.pager.setAdapter(new RankingsPagerAdapter(getChildFragmentManager()));
        // Linking happens after this method returns, once the main thread reaches the posted
        // runnable.
        this.viewHolder.tabs.post(new TabSetupRunnable(this));

        // With saved state the pager restores its own page, so the stored value is used only on a
        // fresh creation. When nothing is stored, 0 selects the global page.
        if (savedInstanceState == null) {
            this.viewHolder.pager.setCurrentItem(
                    this.preferences.preferences.getInt("lrv_1vLjWgAvMZrBCP5ts8seWRzkO9Osrduf", 0));
        }
    }

    public final class RankingsPagerViews extends ViewInitializer {

        public ViewPager pager;
        public TabLayout tabs;

        public RankingsPagerViews(View root) {
            super(root);
        }

        @Override
        public void initView(View root) {
            this.pager = root.findViewById(R.id.rankings_pager);
            this.tabs = root.findViewById(R.id.rankings_tablayout);
        }

    }

    /**
     * Page 0 is the global ranking and page 1 the weekly one; getCount returns 2, so only those
     * positions are paged.
     */
    public class RankingsPagerAdapter extends FragmentPagerAdapter {
        public RankingsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new GlobalRankingFragment();
                case 1:
                    return new WeeklyRankingFragment();
            }

            return null;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.global_ranking);
                case 1:
                    return getString(R.string.weekly_ranking);
            }
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
