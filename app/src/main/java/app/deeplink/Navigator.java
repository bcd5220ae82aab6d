/*
 * Wraps one Activity and starts the home and top-ranking screens from it; DeepLinkRouter also
 * reads the activity field directly.
 */
package app.deeplink;

import android.app.Activity;

import app.gallery.top.Period;
import app.paging.util.AuthHolder;

import com.pelrano.memedroid.MasterActivity;

public class Navigator {
    public final Activity activity;

    public Navigator(Activity activity) {
        this.activity = activity;
    }

    public void openHome() {
        activity.startActivity(AuthHolder.homeIntent(activity));
    }

    public void openTopRanking(Period period) {
        // DAY, WEEK, MONTH and EVER map to tab positions 2 to 5. Any other Period also falls back
        // to 2, and a null period throws at the switch.
        int tabPosition;
        switch (period) {
            case DAY:
                tabPosition = 2;
                break;
            case WEEK:
                tabPosition = 3;
                break;
            case MONTH:
                tabPosition = 4;
                break;
            case EVER:
                tabPosition = 5;
                break;
            default:
                tabPosition = 2;
                break;
        }

        activity.startActivity(MasterActivity.createRestartIntent(activity, tabPosition));
    }
}
