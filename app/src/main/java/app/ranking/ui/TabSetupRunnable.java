/*
 * Links the pager's tabs to its pages when the posted runnable runs, and does nothing if the
 * pager's view was destroyed in the meantime.
 */
package app.ranking.ui;

public class TabSetupRunnable implements Runnable {

    public final RankingsPagerFragment fragment;

    public TabSetupRunnable(RankingsPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (this.fragment.viewHolder == null) {
            return;
        }
        this.fragment.viewHolder.tabs.setupWithViewPager(this.fragment.viewHolder.pager);
    }

}
